package com.softsynth.wire;

import com.mirerex.plugin.JTextFieldDouble;

import java.awt.Component;

/**
 * Wire Jack that saves the numerical value of a text field in a file.
 *
 */
class NumericTextJack extends NumericValueSaverJack {

	public NumericTextJack (Module module, Component comp, String name) {
		super(module, comp, name);
	}
	
	/**
	 * Created as "value"; NumericTextModule renames it "text".
	 */
	public NumericTextJack(Module module, double value, int columns) {
		this( module, new JTextFieldDouble(value,columns), "value" );
	}

	public void set(double value) {
		// Keeps the stored value and the visible text in step.
		super.set(value);
		JTextFieldDouble textField = (JTextFieldDouble) getComponent();
		textField.setValue(value);
	}
}
