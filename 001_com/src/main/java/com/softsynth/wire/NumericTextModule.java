/*
 * Module that reads a number from a text field and sends it out through its output set jack.
 * setupJacks wraps the field in a NumericTextJack named "text" so its value is saved, puts the
 * field in the centre, listens for Return, and then adds the dragger and connector. Pressing
 * Return stores the parsed value in the jack, sends it, and marks the patch modified.
 */
package com.softsynth.wire;

import com.mirerex.plugin.JTextFieldDouble;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Numeric Text Field that sends its value to other modules when you hit Return .
 *
 */ 
class NumericTextModule extends NumericRootModule implements ActionListener {
	NumericTextJack textPort;
	JTextFieldDouble textField;
	
	public NumericTextModule () {
	}

	void setText(String valueText) {
		textField.setText(valueText);
	}

	String getText() {
		return textField.getText();
	}

	public void setupJacks() {
		textPort = new NumericTextJack(this, 0.0, 6);
		textPort.setName("text");
		addJack(textPort);
		textField = (JTextFieldDouble) textPort.getComponent();
		panel.add( textField, BorderLayout.CENTER );
		textField.addActionListener(this);

		setupConnectorPort();
	}

	void sendValue () {
		setOutPort( textPort.get() );
	}
	
	/**
	 * If the text cannot be parsed, the field shows "Error!" selected so the next typing replaces
	 * it. Nothing is sent and the patch is not marked modified.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			textPort.set(textField.getValue());
			sendValue();
			getPatch().setModified(true);
		} catch (NumberFormatException e) {
			textField.setText("Error!");
			textField.selectAll();
		}
	}

	boolean edit () {
		WireRangeEditor editor = new WireRangeEditor(
			patch.getPatchPanel().getFrame(),
			 this, textPort );
		if( editorBounds != null )
			editor.setBounds( editorBounds );
		 
		boolean result = (editor.ask() == 1 );
		editorBounds = editor.getBounds();
		// Only an accepted edit sends the value, so connected modules pick up the new setting.
		if( result ) this.sendValue();
		return result;
	}

/* ---------------------------------------------------- */

	boolean editAfterMake () { 
		// Opens the range editor as soon as the module is created.
		return edit();
	}
	
}
