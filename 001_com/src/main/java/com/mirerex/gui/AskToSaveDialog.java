/*
 * Shows a modal, undecorated, always-on-top dialog that warns of unsaved changes and offers
 * Abandon Changes, Cancel Close or Save As. Each button stores its choice in response and hides
 * the dialog. Because the dialog is modal, setVisible(true) in showMessage returns only after a
 * press, so ask can read response straight after. The static showMessage picks an owner frame,
 * either from the origin component or from topFrame as set by setFrame, and makes a throwaway
 * Frame when neither yields one.
 */
package com.mirerex.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AskToSaveDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JTextArea textArea;
	private JButton cancelButton;
	private JButton abandonButton;
	private JButton saveButton;

	static Frame topFrame;

	/**
	 * Holds the last button pressed; before any press it reads SAVEAS.
	 */
	private int response = SAVEAS;
	
	public static int ABANDON = 0;
	public static int CANCEL = 1;
	public static int SAVEAS = 2;

	public AskToSaveDialog(Frame frame)
	{
		super(frame, "Message from Mirerex", true);

		setUndecorated(true);

		// Make sure Alerts are always on top.
		setAlwaysOnTop(true);

		getContentPane().setLayout(new BorderLayout());

		textArea = new JTextArea(6, 80);

		getContentPane().add("Center", textArea);

		JPanel panel = new JPanel();

		getContentPane().add("South", panel);

		panel.add(abandonButton = new JButton("Abandon Changes"));
		abandonButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				response = ABANDON;
				setVisible(false);
			}
			
		});

		panel.add(cancelButton = new JButton("Cancel Close"));
		cancelButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				response = CANCEL;
				setVisible(false);
			}
			
		});
		
		panel.add(saveButton = new JButton("Save As..."));
		saveButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				response = SAVEAS;
				setVisible(false);
			}
			
		});

		pack();
	}


	/**
	 * Walks up the parent chain, starting with the component itself, and returns the first Frame
	 * it meets, or null once a parent is null.
	 */
	static public Frame getFrame(Component component)
	{
		for (;;)
		{
			if (component instanceof Frame)
				return (Frame) component;
			if ((component = component.getParent()) == null)
				return null;
		}
	}

	static public void setFrame(Component component)
	{
		topFrame = getFrame(component);
	}

	static public void showMessage(Component origin, String text)
	{
		Frame frame = null;

		if (origin == null)
			frame = topFrame;
		else
			frame = getFrame(origin);

		// A Frame made here has no other owner, so the flag lets it be disposed together with the
		// dialog.
		boolean madeFrame = (frame == null);
		if (madeFrame)
			frame = new Frame();

		System.err.println(text);

		AskToSaveDialog alert = new AskToSaveDialog(frame);

		alert.showMessage(text);
		// Released once answered; a frame made here goes with it.
		alert.dispose();
		if (madeFrame)
			frame.dispose();
	}

	public void showMessage(String text)
	{
		textArea.selectAll();

		// Selecting everything and then replacing the selection swaps out all earlier text, so
		// only the new message shows.
		textArea.replaceRange(text, textArea.getSelectionStart(),
				textArea.getSelectionEnd());

		setVisible(true);
	}


	/**
	 * The message is a fixed warning line followed by the file's absolute path; the result is
	 * ABANDON, CANCEL or SAVEAS.
	 */
	public int ask(File file) {
		String message = "There are unsaved changes in this window!\n";
		message = message + file.getAbsolutePath() + "\n";
		
		showMessage(message);
		return response;
	}

}
