package com.softsynth.wire;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthEnvelope;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Envelope data for the envelope ports of connected units (EnvelopePlayer): On queues the
 * envelope up to its sustain loop and loops that, Off queues the rest.
 */
class EnvelopeModule extends Module implements ActionListener
{
	/* (duration, value) pairs: attack, decay to a sustained level, release. */
	SynthEnvelope envelope = new SynthEnvelope( new double[] { 0.05, 1.0, 0.2, 0.6, 0.5, 0.0 } );
	OutputQueueJack outJack;

	String getTagName() { return "misc"; }

	public void setupJacks()
	{
		envelope.setSustainLoop( 1, 1 );
		outJack = new OutputQueueJack( this, "envelope" );
		outJack.orSupportMask( Wire.DOES_ENVQUEUE );
		outJack.setBackground( Wire.ENVQUEUE_PORT_COLOR );
		addJackCanvas( outJack );
		addButton( this, "On" );
		addButton( this, "Off" );
	}

	static void addButton( Module module, String label )
	{
		JButton button = new JButton( label );
		button.setMargin( new Insets( 0, 0, 0, 0 ) );
		button.addActionListener( (ActionListener) module );
		module.panel.add( button );
		module.calculateSize();
	}

	public void actionPerformed( ActionEvent e )
	{
		int now = Synth.getTickCount();
		if( e.getActionCommand().equals( "On" ) )
		{
			outJack.clear( now );
			outJack.queueOn( now, envelope );
		}
		else
		{
			outJack.queueOff( now, envelope );
		}
	}
}
