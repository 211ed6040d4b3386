package com.softsynth.wire;

import java.awt.Component;
import java.io.IOException;

/**
 * Wire Jack that saves the numerical value of a DragValue or other ValueCanvas in a file.
 *
 */
class NumericValueSaverJack extends WireJack {

	public NumericValueSaverJack (Module module, Component comp, String name) {
		super(module, comp, name);
	}

	/* Save min, max and current value of this jack. */
	public void saveToStream(SaveAsStream out) throws IOException {
		// Written in the order min, max, then the current value from get().
		out.writePortValue( "min", getName(), getMin() );
		out.writePortValue( "max", getName(), getMax() );
		out.writePortValue( "set", getName(), get() );
	}
}
