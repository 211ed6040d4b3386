/*
 * Builds a toolbar that drives one beat clock: Start, Pause and Rewind each call the matching
 * clock method from their action listener, and a five-column number field is bound to the clock's
 * tempo model.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.JTextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/** Transport of the beat clock: start, pause, rewind, and its tempo. */
public class MusicToolBar extends JToolBar
{
	/**
	 * Components appear in the order added: label, the three buttons, the BPM label, then the
	 * tempo field.
	 */
	public MusicToolBar( final BeatClock beatClock )
	{
		add( new JLabel( "Beat Clock:" ) );
		JButton startButton = new JButton( "Start" );
		startButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				beatClock.start();
			}
		});
		add( startButton );
		JButton pauseButton = new JButton( "Pause" );
		pauseButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				beatClock.pause();
			}
		});
		add( pauseButton );
		JButton rewindButton = new JButton( "Rewind" );
		rewindButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				beatClock.rewind();
			}
		});
		add( rewindButton );
		add( new JLabel( " BPM:" ) );
		// The field is handed the clock's own tempo model, so it shows and edits that value
		// directly.
		add( new JTextFieldDouble( beatClock.getTempoModel(), 5 ) );
	}
}
