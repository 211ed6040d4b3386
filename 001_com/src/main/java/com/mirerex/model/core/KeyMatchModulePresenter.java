/*
 * Presenter for a KeyMatchModule that passes a key on only when it equals the module's stored key:
 * keyOn sends an on message and keyOff an off message for a match, and any other key is ignored.
 * Its editor holds a one-character formatted field, and each new value is uppercased and written
 * to both the module and the view, so the view's button label follows the key being matched.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.ModuleEditor;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.Jack;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.MaskFormatter;

public class KeyMatchModulePresenter extends PlayKeyModulePresenter {
	private KeyMatchModule keyMatchModule;
	private KeyMatchModuleView keyMatchModuleView;

	public KeyMatchModulePresenter() {
		super( new KeyMatchModule("Send key if matches to \"on\" or \"off\" jack.") );
		setView(keyMatchModuleView = new KeyMatchModuleView(this));
		// Keeps a typed reference to the module that the base constructor stored, so keyOn and
		// keyOff can read its key.
		this.keyMatchModule = (KeyMatchModule) getModule();
	}

	@Override
	public void keyOn(char key) {
		// The comparison is exact, so case matters and the editor stores keys uppercased; e.g. a
		// stored 'A' matches 'A' but not 'a'.
		if(key == keyMatchModule.getKey()) sendOnMessage(key);
	}

	@Override
	public void keyOff(char key) {
		if(key == keyMatchModule.getKey()) sendOffMessage(key);
	}

	private class KeyMatchModuleEditor extends ModuleEditor implements PropertyChangeListener {
		JFormattedTextField textField;
		
		public KeyMatchModuleEditor(ModuleView moduleView) {
			super(moduleView);
		}

		@Override
		public Component setupJackEditors(ModuleView moduleView,	Jack[] jacks) {
			JPanel topPanel = new JPanel();
			topPanel.add( new JLabel("Enter letter or digit to match:") );
			
			// The mask "A" allows one character that MaskFormatter accepts as a letter or digit,
			// and the stored char is turned into a String for the field.
			textField = new JFormattedTextField( createFormatter("A"));
			textField.setValue(""+keyMatchModule.getKey());
			textField.setColumns(1);
			textField.addPropertyChangeListener("value", this);
			// This is to clear the field after a character is entered.
			textField.addKeyListener( new KeyListener() {
				@Override
				public void keyPressed(KeyEvent e) { }
				@Override
				public void keyReleased(KeyEvent e) { }

				@Override
				public void keyTyped(KeyEvent e) {
					char key = e.getKeyChar();
					key = Character.toUpperCase(key);
					if (Character.isLetterOrDigit(key)) {
						textField.setValue("");
					}
				}
			});

			topPanel.add(textField);
			return topPanel;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Reads the field's text rather than the event's value and uses only its first
			// non-blank character, uppercased; e.g. typing k stores K. An empty field leaves the
			// key unchanged.
			String text = textField.getText().trim();
			if( text.length() > 0 ) {
				char key = text.charAt(0);
				key = Character.toUpperCase(key);
				keyMatchModule.setKey(key);
				keyMatchModuleView.setKey(key);
			}
		}
			
	}
	
	/**
	 * Returns null if the mask cannot be parsed, after printing the error.
	 */
	private MaskFormatter createFormatter(String s) {
		MaskFormatter formatter = null;
		try {
			formatter = new MaskFormatter(s);
		} catch (ParseException exc) {
			System.err.println("formatter is bad: " + exc.getMessage());
		}
		return formatter;
	}
			
	@Override
	public ModuleEditor createModuleEditor() {
		return new KeyMatchModuleEditor(getView());
	}
		
}
