/*
 * Shows Play, Pause and Record buttons whose enabled states follow the transport state.
 */
package com.mirerex.gui;

import com.mirerex.plugin.OutputJack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TransportControl extends JPanel {

	public enum State {
		PLAYING, PAUSED, RECORDING
	}

	public State state = State.PAUSED;

	JButton playButton;
	JButton pauseButton;
	JButton recordButton;

	public TransportControl(OutputJack outJack) {

		add(playButton = new JButton("Play"));
		add(pauseButton = new JButton("Pause"));
		add(recordButton = new JButton("Record"));

		setupListeners();

		// The starting state is PAUSED, so Play and Record start enabled and Pause disabled.
		updateButtons(state);

	}

	private void setupListeners() {
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		recordButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
	}

	/**
	 * When PAUSED, only Play and Record are enabled; when PLAYING or RECORDING, only Pause is
	 * enabled.
	 */
	private void updateButtons(State s) {
		playButton.setEnabled(s == State.PAUSED);
		pauseButton.setEnabled(s != State.PAUSED);
		recordButton.setEnabled(s == State.PAUSED);
	}

}
