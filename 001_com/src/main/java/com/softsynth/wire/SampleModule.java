package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleWAV;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sample loaded from a WAV file, for the sample ports of connected units (sample readers):
 * Play queues it once, Loop queues it looping, Stop clears the queues.
 */
class SampleModule extends Module implements ActionListener
{
	File file;
	SynthSample sample;
	OutputQueueJack outJack;

	String getTagName() { return "misc"; }

	public void setupJacks()
	{
		outJack = new OutputQueueJack( this, "sample" );
		outJack.orSupportMask( Wire.DOES_SAMPQUEUE );
		outJack.setBackground( Wire.SAMPQUEUE_PORT_COLOR );
		addJackCanvas( outJack );
		EnvelopeModule.addButton( this, "Play" );
		EnvelopeModule.addButton( this, "Loop" );
		EnvelopeModule.addButton( this, "Stop" );
	}

	/* A new sample module asks for its file; without one it is taken away again. */
	boolean editAfterMake()
	{
		File chosen = Wire.browseForFile( null, "Select WAV File", FileDialog.LOAD );
		return (chosen != null) && load( chosen );
	}

	boolean load( File chosen )
	{
		try( InputStream stream = new FileInputStream( chosen ) )
		{
			sample = new SynthSampleWAV( Synth.getSharedContext(), stream );
		} catch( IOException | SynthException e )
		{
			AlertUser.showError( patch.frame, e.getMessage() );
			return false;
		}
		file = chosen;
		return true;
	}

	/* The file follows the module's element, as the sample element SampleLoader reads. */
	public void saveCreationToStream( SaveAsStream out ) throws IOException
	{
		super.saveCreationToStream( out );
		if( file != null ) out.println( "<sample name=" + SaveAsStream.quote( getName() ) + " file="
				+ SaveAsStream.quote( Wire.makePathRelative( file.getAbsolutePath(), out.getTargetFile() ) ) + "/>" );
	}

	/* The sample read from its file, played once from the start at stage 0, as Play does. */
	public void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		String name = getName();
		if( phase == Wire.PHASE_DECLARE ) out.println( "SynthSample " + name + ";" );
		if( phase == Wire.PHASE_CREATE && file != null )
		{
			out.println( "try {" );
			out.indent();
			out.println( name + " = new SynthSampleWAV( context, new java.io.FileInputStream( \""
					+ Wire.convertFileSeparatorsToJava( file.getAbsolutePath() ) + "\" ));" );
			out.undent();
			out.println( "} catch( java.io.IOException e ) {" );
			out.indent();
			out.println( "throw new SynthException( e.toString() );" );
			out.undent();
			out.println( "}" );
		}
		for( int i = 0; i < outJack.getConnectedCount() && phase == Wire.PHASE_STAGE0 && file != null; i++ )
		{
			String port = ((SynthWireJack) outJack.getConnected( i )).getSourceName();
			out.println( port + ".clear(time);" );
			out.println( port + ".queue(time, " + name + ", 0, " + name + ".getNumFrames());" );
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		if( sample == null ) return;
		int now = Synth.getTickCount();
		try
		{
			outJack.clear( now );
			if( e.getActionCommand().equals( "Play" ) ) outJack.queue( now, sample, 0, sample.getNumFrames() );
			else if( e.getActionCommand().equals( "Loop" ) ) outJack.queueLoop( now, sample, 0, sample.getNumFrames() );
		} catch( SynthException ex )
		{
			AlertUser.showError( patch.frame, ex.getMessage() );
		}
	}
}
