package com.softsynth.wire;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;
import com.softsynth.util.TextOutput;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;

/**
 * Records its input to a WAV file using StreamRecorder and WAVFileWriter.
 */
class WAVRecorder extends Module implements ActionListener
{
	JButton recordButton;
	JButton stopButton;
	InputSynthWireJack inJack;
	LabelledWireJack statusJack;
	StreamRecorder streamRecorder;
	FileOutputStream fileOutStream;
	BufferedOutputStream outStream;
	WAVFileWriter wavWriter;
	RandomAccessFile rfile;
	AddUnit addUnit;
	Color originalStatusColor;
	private RecordFlasherThread flasherThread;

	public void calculateSize()
	{
		panel.setSize( Wire.PORT_WIDTH, Wire.PORT_HEIGHT * 5 );
	}

	public void setupJacks()
	{
		// Create an AddUnit so that we can sum multiple synthesis units to be recorded.
		addUnit = new AddUnit();
		// The AddUnit runs from setup on, so the input jack is live before any recording starts.
		addUnit.start();

		// Create a single input port.
		inJack = new InputSynthWireJack( this, "input", addUnit.inputA );
		// Signals connected here reach the recorder through addUnit.output.
		addJackCanvas( inJack );

		panel.add( recordButton = new JButton( "Record" ) );
		recordButton.addActionListener( this );

		panel.add( stopButton = new JButton( "Stop" ) );
		stopButton.addActionListener( this );

		statusJack = new LabelledWireJack( this, "Status" );
		addJackCanvas( statusJack );
		// Saved so the flasher can restore the status colour after each flash and when it stops.
		originalStatusColor = statusJack.getBackground();
	}

	/**
	 * Thread to control a "LED" on the Wire display
	 * to indicate that we are recording.
	 */
	class RecordFlasherThread extends Thread
	{
		boolean go = true;
		boolean state = true;
		
		@Override
		public void run()
		{
			statusJack.setText( "On" );			
			try
			{
				while( go )
				{
					// The colour toggles every 250 ms, a full on/off cycle every 500 ms.
					statusJack.setBackground( state ? Color.red : originalStatusColor );
					state = !state;
					sleep( 250 );
				}
			}
			catch( InterruptedException ignored )
			{
			}
			statusJack.setText( "Off" );	
			statusJack.setBackground( originalStatusColor );
		}

		public void abort()
		{
			// Clearing go alone would wait out the current sleep. interrupt() wakes it at once so
			// "Off" shows right away.
			go = false;
			interrupt();
		}
	}	
		
	/**
	 * Each recording writes recorded.wav in the working directory, replacing the previous take.
	 */
	public void startRecording()
	{
		if( streamRecorder != null ) return; // already recording
		try
		{
			final String waveFileName = "recorded.wav";

			File tempFile = new File( waveFileName );
			// RandomAccessFile lets fixSizes() seek back and rewrite the header lengths after the
			// data is written.
			rfile = new RandomAccessFile( tempFile, "rw" );
			TextOutput.println( "Recording audio to " + tempFile.getAbsolutePath() );

			// Allocate header space at beginning of file.
			wavWriter = new WAVFileWriter( rfile );
			outStream = new BufferedOutputStream( wavWriter );
			// Header is written before any samples. Its channel count of 1 must match channelCount
			// below.
			wavWriter.writeHeader( 1,
					(int) Synth.getFrameRate() );

			// Record mono data.
			int channelCount = 1;
			// 512 frames at 44100 Hz is about 11.6 ms of audio.
			int watermarkInFrames = 512;
			int bitsPerSample = 8;
			streamRecorder = new StreamRecorder( outStream, watermarkInFrames,
					bitsPerSample, channelCount );

			// Connect input and start recording.
			addUnit.output.connect( streamRecorder.input );

			// Starting at the current tick makes recording begin immediately.
			streamRecorder.start( Synth.getTickCount() );
			
			flasherThread = new RecordFlasherThread();
			flasherThread.start();
		}
		catch( IOException e )
		{
			e.printStackTrace();
			// The file may be open already; nothing is recording, so Stop will not close it.
			try
			{
				if( rfile != null ) rfile.close();
			}
			catch( IOException ignored )
			{
			}
			AlertUser.showError( patch.frame, e );
		}

	}

	/**
	 * Does nothing unless recording: the recorder, streams, file and flasher that startRecording()
	 * sets are all used here.
	 */
	public void stopRecording()
	{
		if( streamRecorder == null ) return;
		streamRecorder.stop( Synth.getTickCount() );

		// Update length fields in the header.
		try
		{
			// Buffered data must reach the file before fixSizes(), or the header lengths would
			// leave out the last samples.
			outStream.flush();
			wavWriter.fixSizes();
			outStream.close();
			rfile.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		// Disconnecting stops the AddUnit from feeding a recorder that has already stopped.
		streamRecorder.input.disconnect();
		streamRecorder = null;
		flasherThread.abort();
		TextOutput.println( "Recording stopped." );
	}

	public void actionPerformed( ActionEvent e )
	{
		String cmd = e.getActionCommand();
		if ( cmd.equals( "Record" ) )
		{
			System.out.println( "Record" );
			startRecording();
		}
		else if ( cmd.equals( "Stop" ) )
		{
			System.out.println( "Stop" );
			stopRecording();
		}
	}

	@Override
	String getTagName()
	{
		return "misc";
	}
}
