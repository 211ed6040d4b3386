package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthEnvelope;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;

/**
 * Envelope data for the envelope ports of connected units (EnvelopePlayer): On queues the
 * envelope up to its sustain loop and loops that, Off queues the rest.
 */
class EnvelopeModule extends Module implements ActionListener
{
	/* (duration, value) pairs: attack, decay to a sustained level, release. */
	double[] data = { 0.05, 1.0, 0.2, 0.6, 0.5, 0.0 };
	SynthEnvelope envelope;
	OutputQueueJack outJack;

	String getTagName() { return "misc"; }

	public void setupJacks()
	{
		setData( data );
		outJack = new OutputQueueJack( this, "envelope" );
		outJack.orSupportMask( Wire.DOES_ENVQUEUE );
		outJack.setBackground( Wire.ENVQUEUE_PORT_COLOR );
		addJackCanvas( outJack );
		addButton( this, "On" );
		addButton( this, "Off" );
	}

	void setData( double[] data )
	{
		this.data = data;
		envelope = new SynthEnvelope( data );
		envelope.setSustainLoop( 1, 1 );
	}

	/* The frames follow the module's element, as the envelope element EnvelopeLoader reads. */
	public void saveCreationToStream( SaveAsStream out ) throws IOException
	{
		super.saveCreationToStream( out );
		StringBuffer text = new StringBuffer();
		for( int i = 0; i < data.length; i++ ) text.append( (i == 0) ? "" : " " ).append( data[i] );
		out.println( "<envelope name=" + SaveAsStream.quote( getName() ) + " data=\"" + text + "\"/>" );
	}

	/* Like patches/*.java: the frames, then On queues them at stage 0 and Off at stage 1. */
	public void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		String name = getName();
		if( phase == Wire.PHASE_DECLARE ) out.println( "SynthEnvelope " + name + ";" );
		if( phase == Wire.PHASE_CREATE )
		{
			out.println( "double[] " + name + "Data = {" );
			out.indent();
			for( int i = 0; i < data.length; i += 2 )
				out.println( data[i] + ", " + data[i + 1] + ((i + 2 < data.length) ? "," : "") );
			out.undent();
			out.println( "};" );
			out.println( name + " = new SynthEnvelope( context, " + name + "Data );" );
			out.println( name + ".setSustainLoop(1,1);" );
		}
		for( int i = 0; i < outJack.getConnectedCount(); i++ )
		{
			String port = ((SynthWireJack) outJack.getConnected( i )).getSourceName();
			if( phase == Wire.PHASE_STAGE0 )
			{
				out.println( port + ".clear(time);" );
				out.println( port + ".queueOn(time, " + name + ");" );
			}
			if( phase == Wire.PHASE_STAGE1 ) out.println( port + ".queueOff(time, " + name + ");" );
		}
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
