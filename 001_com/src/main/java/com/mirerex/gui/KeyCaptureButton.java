/*
 * Makes a button that takes keyboard focus when clicked and labels itself with whether it holds
 * focus: "PlayKeys: ON" while focused and "PlayKeys: off" after losing it.
 */
package com.mirerex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

public class KeyCaptureButton extends JButton {

	private static final String TEXT_FOCUS_GAINED = "PlayKeys: ON";
	private static final String TEXT_FOCUS_LOST = "PlayKeys: off";

	public KeyCaptureButton() {
		// This label shows only until the first focus change.
		super("PlayKeys:");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				requestFocus();
			}
		});
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				setText(TEXT_FOCUS_GAINED);
			}
			public void focusLost(FocusEvent e) {
				setText(TEXT_FOCUS_LOST);
			}
		});
	}
}
