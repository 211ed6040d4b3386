package com.softsynth.wire;

import com.softsynth.view.ValueController;

import java.awt.Component;

/**
 * Wire Jack that saves the numerical value of a DragValue or other ValueCanvas in a file.
 *
 */
class NumericValueJack extends NumericValueSaverJack {

	public NumericValueJack (Module module, Component comp, String name) {
		super(module, comp, name);
	}

	public void set (double value) {
		// There is no separate copy of the value: set and get go straight to the widget, so the
		// saved value is the widget position.
		ValueController vc = (ValueController) getComponent();
		vc.setValue( value );
	}

	/** Get current value of widget in order to send it to other jacks. */
	public double get() {
		ValueController vc = (ValueController) getComponent();
		return vc.getDoubleValue();
	}
	
	/* Also update min value for ValueController when we set our min. */
	public void setMin(double value) {
		// Pushed to the widget as well, so dragging stays inside the new range.
		super.setMin(value);
		ValueController vc = (ValueController) getComponent();
		vc.setMinimum(value);
	}
	
	/* Also update max value for ValueController when we set our max. */
	public void setMax(double value) {
		super.setMax(value);
		ValueController vc = (ValueController) getComponent();
		vc.setMaximum(value);
	}
}
