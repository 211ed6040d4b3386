/*
 * Abstract base for controls that send a numeric position. The subclass supplies the
 * ValueController. setupJacks wraps it in a NumericValueJack named "fader" so its min, max and
 * value are saved, listens to it, and adds the connector. Every change goes to the output jack and
 * marks the patch modified.
 */
package com.softsynth.wire;

import com.softsynth.view.ValueController;
import com.softsynth.view.ValueEvent;
import com.softsynth.view.ValueListener;

import java.awt.BorderLayout;
import java.awt.Component;

/** Class that sends its position as a numerical value to other modules.
 *
 */ 
abstract class NumericValueModule extends NumericRootModule implements ValueListener {
	ValueController valCon;
	NumericValueJack valuePort;

	public NumericValueModule () {
	}
	
	public void calculateSize() {
		panel.setSize( 210, 18 );
	}

	abstract ValueController makeValueController();
	
	public void setupJacks() {
		valCon = makeValueController();
		valuePort = new NumericValueJack(this, (Component) valCon, "fader");
		addJack(valuePort);

		panel.add( (Component) valCon, BorderLayout.CENTER );
		valCon.addValueListener( this );

		setupConnectorPort();
	}

	void sendValue () {
		// Reads the controller directly. halfConnect uses this when the output gets a new
		// connection.
		setOutPort(valCon.getDoubleValue() );
	}

	public void valueChanged(ValueEvent e) {
		setOutPort(e.getValue() );
		getPatch().setModified(true);
	}
	
	/**
	 * Unlike the text module, accepting here sends nothing; the range editor acts on valuePort
	 * itself.
	 */
	boolean edit () {
		WireRangeEditor editor = new WireRangeEditor(
			patch.getPatchPanel().getFrame(),
			 this, valuePort );
		if( editorBounds != null )
			editor.setBounds( editorBounds );
		 
		boolean result = (editor.ask() == 1 );
		editorBounds = editor.getBounds();
		return result;
	}

/* ---------------------------------------------------- */

	boolean editAfterMake () {
		return edit();
	}
	
}
