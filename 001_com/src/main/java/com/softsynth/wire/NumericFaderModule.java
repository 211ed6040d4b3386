package com.softsynth.wire;

import com.softsynth.view.CustomFaderDouble;
import com.softsynth.view.ValueController;
import com.softsynth.view.ValueEvent;

/** Fader that sends its position as a numerical value to other modules.
 *
 */ 
class NumericFaderModule extends NumericValueModule {
	public NumericFaderModule () {
	}

	public void calculateSize() {
		// A single row 210 wide, whatever the component count.
		panel.setSize( 210, 18 );
	}

	public ValueController makeValueController() {
		ValueController fader = new CustomFaderDouble( 0, 0.0, 0.0, 1.0 );
		return fader;
	}

	public void valueChanged(ValueEvent e) {
		// super sends the value and marks the patch modified before the value is shown.
		super.valueChanged(e);
		patch.showFaderValue(getName(),e.getValue() );
	} 
}
