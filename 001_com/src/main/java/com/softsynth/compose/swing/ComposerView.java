/*
 * A Swing panel holding Start and Stop buttons that call ComposerThread.start and stop, three
 * rotary knobs bound to the thread's tempo, density and brightness models, and two stacked combo
 * boxes bound to its scale and chord models. Because the controls use those models directly, every
 * change reaches the composer, clock or synth through the listeners ComposerThread registered.
 */
package com.softsynth.compose.swing;

import com.jsyn.swing.RotaryTextController;
import com.softsynth.compose.ChordProgression;
import com.softsynth.compose.ComposerThread;
import com.softsynth.compose.Scale;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ComposerView extends JPanel
{
	private ComposerThread composerThread;
	private JButton startButton;
	private JButton stopButton;
	private RotaryTextController tempoKnob;
	private RotaryTextController densityKnob;
	private RotaryTextController brightnessKnob;
	private JComboBox<Scale> scaleComboBox;
	private JComboBox<ChordProgression> chordComboBox;
	
	public ComposerView(ComposerThread thread)
	{
		this.composerThread = thread;
		addButtons();
	}

	private void addButtons()
	{
		startButton = new JButton("Start");
		startButton.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				try {
					// start joins any earlier worker for up to two seconds, and does so on the
					// Swing event thread.
					composerThread.start();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		add(startButton);

		stopButton = new JButton("Stop");
		stopButton.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e)
			{
				try {
					composerThread.stop();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		add(stopButton);
		
		// The knob shares the thread's model, so turning it fires the tempo listener that rescales
		// the clock.
		tempoKnob = new RotaryTextController( composerThread.getTempoModel(), 5 );
		tempoKnob.setTitle( "Tempo" );
		add( tempoKnob );

		densityKnob = new RotaryTextController( composerThread.getDensityModel(), 5 );
		densityKnob.setTitle( "Density" );
		add( densityKnob );
		
		brightnessKnob = new RotaryTextController( composerThread.getBrightnessModel(), 5 );
		brightnessKnob.setTitle( "Bright" );
		add( brightnessKnob );
		
		JPanel comboPanel = new JPanel();
		// Zero rows and one column stack the two combo boxes vertically.
		comboPanel.setLayout( new GridLayout(0,1));
		// Picking an item changes the shared model's selection, which fires contentsChanged in
		// ComposerThread's listener.
		scaleComboBox = new JComboBox<Scale>( composerThread.getScaleModel() );
		comboPanel.add( scaleComboBox );

		chordComboBox = new JComboBox<ChordProgression>( composerThread.getChordModel() );
		comboPanel.add( chordComboBox );

		add( comboPanel );
	}
}
