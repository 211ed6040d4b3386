package com.softsynth.wire;

import com.softsynth.tools.view.EditableRotaryKnob;
import com.softsynth.view.ValueController;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/** Knob that sends its position as a numerical value to other modules.
 *
 */ 
class NumericKnobModule extends NumericValueModule {
	JPanel topPanel;
	
	public NumericKnobModule () {
	}

	public void calculateSize() {
		// Fixed size, so the knob below the label row keeps its room.
		panel.setSize( 65, 100 );
	}

	public ValueController makeValueController() {
		EditableRotaryKnob knob = new EditableRotaryKnob( null, 0.0, 0.0, 1.0, 6 );
		knob.setBackground( Wire.KNOB_BACKGROUND_COLOR );
		return knob;
	}

	/* Arrange the dragger label and the wire jack above the knob. */ 
	void arrangeComponents(Component dragger, Component connector) {
		topPanel = new JPanel();
		topPanel.setLayout( new BorderLayout() );
		// NumericRootModule.addDragger() has set a BorderLayout on the panel, and the knob fills
		// CENTER.
		panel.add( topPanel, BorderLayout.NORTH );
		topPanel.add( dragger, BorderLayout.CENTER );
		topPanel.add( connector, BorderLayout.EAST );
	}

	/** Display name of other jack in labelled canvas. */
	void halfConnect (WireJack myJack, WireJack otherJack) {
		super.halfConnect(myJack,otherJack);
		String otherName = otherJack.getName();
		// Cut to 7 characters, e.g. "frequency" becomes "frequen".
		if( otherName.length() > 7 ) {
			otherName = otherName.substring(0,7);
		}
		// Sets the label text directly, so the module's stored name is unchanged.
		dragger.setText(otherName);
	}
}
