/*
 * Runs a small score editor with audio playback, recording, a note clipboard and XML file storage.
 * init builds a JSyn synthesizer whose twelve voices mix into left and right pass-throughs that
 * feed a stereo line out. It then builds a one-track score of dynamic notes, shown in an editor
 * with a toolbar. Start plays the score on a ScoreThread from the editor's cursor. Record plays it
 * through a ScorePlayer on a worker thread while a WaveRecorder taps the pass-throughs. Save and
 * Open use XMLEncoder and XMLDecoder, and a SAX pass checks each opened file against the elements
 * and classes that saving writes.
 */
package com.mirerex.apps;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.swing.JAppletFrame;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.util.VoiceAllocator;
import com.jsyn.util.WaveRecorder;
import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.score.JSynScoreClock;
import com.softsynth.score.Score;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreInstrument;
import com.softsynth.score.ScorePlayer;
import com.softsynth.score.ScoreThread;
import com.softsynth.wire.AlertUser;
import com.mirerex.gui.EasyFileChooser;
import com.mirerex.model.music.DynamicIntonationEditor;
import com.mirerex.model.music.DynamicNote;
import com.mirerex.model.music.DynamicScoreInstrument;
import com.mirerex.model.music.DynamicTrack;
import com.mirerex.model.music.Intonation;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DynamicScoreApplet extends JApplet
{
	private static final long serialVersionUID = 6356019695587244862L;
	private static final String VERSION = "0.0.9";
	private static final String COPYRIGHT = "(C) 2011 Example Audio Inc - BETA - Do Not Distribute";
	/**
	 * Fixed voice count, so the allocator can sound at most this many notes at once.
	 */
	private static final int MAX_VOICES = 12;
	private Synthesizer synth;
	private VoiceAllocator allocator;
	private LineOut lineOut;
	/**
	 * Lead time in synth seconds. It is used as the player's advance and also to place the chase
	 * point just ahead of the current time in setupScorePlayer.
	 */
	private static final double ADVANCE = 0.2;
	private ScoreInstrument instrument;
	private Score score;
	private DynamicIntonationEditor dynamicEditor;
	private DynamicTrack sequence;
	private ScorePlayer scorePlayer;
	/**
	 * Converts editor offsets into synth seconds: an offset of 4 becomes 2.0 seconds.
	 */
	private double timeScale = 0.5;
	/**
	 * XML bytes of the last copied notes. It stays null until the first Copy or Cut, and until
	 * then Paste does nothing.
	 */
	private byte[] noteClipboard;
	private JFrame frame;
	/**
	 * Last file saved or opened successfully. Save writes here, and the choosers start from it.
	 */
	private File lastFile;
	private JButton saveButton;
	private WaveRecorder recorder;
	private PassThrough leftPass;
	private PassThrough rightPass;
	private File lastRecordingFile;
	private JButton recordButton;
	private SubtractiveSynthVoice[] voices;
	private ScoreThread scoreThread;
	/**
	 * Shared by the instrument and the ScoreThread, so note timing and playback start use the same
	 * time base.
	 */
	private ScoreClock clock;
	/** The elements and classes that SaveAs writes; opening a file creates nothing else. */
	private static final List<String> SCORE_ELEMENTS = Arrays.asList( "java", "object", "void", "double", "int" );
	/**
	 * checkScoreFile accepts a class attribute only when it names one of these.
	 */
	private static final List<String> SCORE_CLASSES = Arrays.asList( "java.beans.XMLDecoder", Score.class.getName(),
			DynamicTrack.class.getName(), DynamicNote.class.getName() );


	@Override
	public void init()
	{		
		synth = JSyn.createSynthesizer();
		synth.add(lineOut = new LineOut());
		// The pass-throughs give one left node and one right node that both the line out and the
		// recorder can read, so recording needs no rewiring of the voices.
		synth.add(leftPass = new PassThrough() );
		synth.add(rightPass = new PassThrough() );
		
		// Left goes to line-out channel 0 and right to channel 1.
		leftPass.getOutput().connect(0, lineOut.input, 0 );
		rightPass.getOutput().connect(0, lineOut.input, 1 );

		voices = new SubtractiveSynthVoice[MAX_VOICES];
		for( int i=0; i<MAX_VOICES; i++ )
		{
			SubtractiveSynthVoice voice = new SubtractiveSynthVoice();
			synth.add( voice );
			// Each voice feeds both sides equally, so every voice sounds in both channels.
			voice.getOutput().connect( leftPass );
			voice.getOutput().connect( rightPass );
			voices[i] = voice;
		}
		
		allocator = new VoiceAllocator( voices );

		clock = new JSynScoreClock( synth );
		
		instrument = new DynamicScoreInstrument( clock, allocator );
		
		// The recording player gets its own clock on the same synthesizer, while Start uses the
		// field clock.
		scorePlayer = new ScorePlayer( new JSynScoreClock( synth ) );
		scorePlayer.setAdvance( ADVANCE );
		

		score = new Score();
		
		sequence = new DynamicTrack();
		sequence.setInstrument( instrument );
		score.add( sequence );

		// MIDI note 60, middle C, gives the first note's pitch.
		double pitch = EqualTemperedTuning.getMIDIFrequency( 60.0 );
		DynamicNote note = new DynamicNote( pitch );
		sequence.add( note );
		
		// Each note is built from the one before it with two integer arguments, and its time is
		// set after it is added; the last three notes share time 2.0.
		sequence.add( note = new DynamicNote( note, 3, 2 ) ); note.setTime( 1.0 );
		sequence.add( note = new DynamicNote( note, 5, 4 ) ); note.setTime( 2.0 );
		sequence.add( note = new DynamicNote( note, 4, 5 ) ); note.setTime( 2.0 );
		sequence.add( note = new DynamicNote( note, 4, 5 ) ); note.setTime( 2.0 );
		
		// Times were assigned after each add, so the track is sorted once all of them are known.
		sequence.sortByTime();
		
		setupGUI();
		
		Intonation.getInstance().print();
	}
	
	private void setupGUI()
	{
		setLayout( new BorderLayout() );
		// The editor works on this track in place; loadSequence later hands it a new one.
		dynamicEditor = new DynamicIntonationEditor( sequence );
		add( "Center", dynamicEditor );

		JButton startButton = new JButton( "Start" );
		startButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				startPlaying();
			}
		} );
		dynamicEditor.addToToolbar( startButton );

		JButton stopButton = new JButton( "Stop" );
		stopButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				stopPlaying();
			}
		} );
		dynamicEditor.addToToolbar( stopButton );

		JButton saveAsButton = new JButton( "SaveAs..." );
		saveAsButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				saveSequenceAs();
				// Save is enabled once SaveAs has been pressed. lastFile can still be null at that
				// point, which the Save handler checks.
				saveButton.setEnabled( true );
			}
		} );
		dynamicEditor.addToToolbar( saveAsButton );

		saveButton = new JButton( "Save" );
		saveButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				if( lastFile != null ) saveSequence( lastFile );
			}
		} );
		dynamicEditor.addToToolbar( saveButton );
		saveButton.setEnabled( false );

		JButton loadButton = new JButton( "Open" );
		loadButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				loadSequence();
			}
		} );
		dynamicEditor.addToToolbar( loadButton );
		
		JButton cutButton = new JButton( "Cut" );
		cutButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				cutNotes();
			}
		} );
		dynamicEditor.addToToolbar( cutButton );		
		
		JButton copyButton = new JButton( "Copy" );
		copyButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				copyNotes();
			}
		} );
		dynamicEditor.addToToolbar( copyButton );		
		
		JButton pasteButton = new JButton( "Paste" );
		pasteButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				pasteNotes();
			}
		} );
		dynamicEditor.addToToolbar( pasteButton );
		
		recordButton = new JButton( "Record" );
		recordButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				recordScore();
			}
		} );
		dynamicEditor.addToToolbar( recordButton );
		
		getParent().validate();
		
	}
	
	protected void recordScore()
	{
		// Cancelling the chooser returns null, and then nothing is recorded.
		File file = EasyFileChooser. chooseSaveFileAWT("Select a WAV file for the recording.", frame, lastRecordingFile, ".wav");
		if (file != null)
		{
			// A name such as take1 becomes take1.wav in the same folder.
			if( !file.getName().endsWith(".wav") )
			{
				// Append .wav.
				file = new File( file.getParent(), file.getName() + ".wav" );
			}
			lastRecordingFile = file;
			
			// Recording runs on its own thread, so the waits inside play and sleepFor do not block
			// the Swing event thread.
			new Thread()
			{
				public void run()
				{
					recordThreadRun();
				}
			}.start();
		}
		
	}

	protected void recordThreadRun()
	{
		// Disabled for the whole run, so a second recording cannot start meanwhile. The exceptions
		// caught below still reach the re-enable at the end.
		recordButton.setEnabled( false );
		try
		{
			recorder = new WaveRecorder( synth, lastRecordingFile );
			System.out.println( "Writing to WAV file " + lastRecordingFile.getAbsolutePath() );
			// The recorder taps the same pass-throughs as the line out, so the file gets what is
			// heard, with left in channel 0 and right in channel 1.
			leftPass.output.connect( 0, recorder.getInput(), 0 );
			rightPass.output.connect( 0, recorder.getInput(), 1 );
			
			// Started before play, so the first events are captured.
			recorder.start();
			
			// Sets the chase and stop times on scorePlayer; play then starts from the returned
			// time.
			double startTime = setupScorePlayer();
			try
			{
				scorePlayer.play( score, startTime );
			} catch (InterruptedException e)
			{
				// The player stops this way at the end of a selected time range; the file is
				// still finished below.
			}

			// Keeps recording two more seconds of synth time, so sound still ringing after the
			// last event reaches the file.
			synth.sleepFor( 2.0 );
			
			// Stop and then close finish the WAV file.
			recorder.stop();
			recorder.close();
			System.out.println( "Finished recording.");
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		recordButton.setEnabled( true );
	}

	protected void pasteNotes()
	{
		if( noteClipboard != null )
		{
			// Decoding the bytes builds new note objects each time, so repeated pastes never share
			// notes with each other or with the originals.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(noteClipboard);
			XMLDecoder decoder = new XMLDecoder(inputStream);
			DynamicNote[] noteArray = (DynamicNote[])decoder.readObject();
			decoder.close();
			
			dynamicEditor.pasteNotes( noteArray );
		}
	}

	protected void copyNotes()
	{
		// Storing XML bytes instead of the note objects keeps the clipboard unchanged when the
		// copied notes are edited later.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder( outputStream );
		DynamicNote[] noteArray = dynamicEditor.getSelectedNotes();
		encoder.writeObject( noteArray );
		encoder.close();
		noteClipboard = outputStream.toByteArray();
	}

	protected void cutNotes()
	{
		// Copy must run before delete, because the delete removes the selection that copyNotes
		// reads.
		copyNotes();
		dynamicEditor.deleteSelectedNotes();
		
	}

	protected void stopPlaying()
	{
		// Nothing to stop if playback was never started.
		if( scoreThread != null )
		{
			scoreThread.stop();
		}
	}

	protected void startPlaying()
	{		
		// A second Start replaces the playback, so Stop still reaches the one that plays.
		stopPlaying();
		// Only the start time is used here. The chase and stop settings the call also makes apply
		// to scorePlayer, which only recording plays.
		double startTime = setupScorePlayer();
		
		// A new thread object is made on each Start; the old one was stopped above.
		scoreThread = new ScoreThread( score );
		scoreThread.start( clock, startTime );
		
	}

	private double setupScorePlayer()
	{
		// Play from cursor position to end of editor.
		double startOffset = dynamicEditor.getStartOffset() * timeScale;
		// Example: an editor start offset of 4 gives 2.0 seconds. At synth time 10.0, chaseUntil
		// is 10.2, so startTime is 8.2 and the cursor's point in the score plays at 10.2. A stop
		// offset of 8 then gives stopAfter 8.2 + 4.0 = 12.2.
		double chaseUntil = synth.getCurrentTime() + ADVANCE;
		scorePlayer.setChaseUntil( chaseUntil );
		// Shifts score time 0 back by the offset, so the cursor position lands on chaseUntil.
		double startTime = chaseUntil - startOffset;
		double stopAfter = startTime + (dynamicEditor.getStopOffset() * timeScale);
		scorePlayer.setStopAfter( stopAfter );
		
		return startTime;
	}
	
	/**
	 * Applet lifecycle: audio runs only between start and stop, and stop halts the line out before
	 * the synthesizer.
	 */
	@Override
	public void start()
	{
		synth.start();
		lineOut.start();
	}

	@Override
	public void stop()
	{
		lineOut.stop();
		synth.stop();
		dynamicEditor.elementPlayed( null );
	}

	public void saveSequenceAs()
	{
		// A cancelled chooser returns null, and then nothing is written.
		File file = EasyFileChooser.chooseSaveFileXML("Select a folder and a name for saving.", frame, lastFile);
		if( file != null )
		{
			saveSequence( file );
		}
	}

	private void saveSequence( File file )
	{
		try
		{
			FileOutputStream os = new FileOutputStream( file );
			XMLEncoder encoder = new XMLEncoder(os);
			// Writes the whole score object graph. The lists checked by checkScoreFile must cover
			// everything this produces, or saved files will not reopen.
			encoder.writeObject(score);
			encoder.close();
			// Updated only after a successful write, so Save keeps targeting the last good file.
			lastFile = file;
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			AlertUser.showError( frame, e );
		}

	}

	public void loadSequence()
	{
		File file = EasyFileChooser.chooseOpenFileXML("Select a file to load a score from.", frame, lastFile );
		if( file != null )
		{
			try
			{
				// The bytes are read once, so the check and the decoder see exactly the same
				// content.
				byte[] xml = Files.readAllBytes( file.toPath() );
				checkScoreFile( xml );
				XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( xml ) );
				score = (Score) decoder. readObject();
				decoder.close();

				// The first score element must be the track. Any other type, or an empty score,
				// ends in a ClassCastException or IndexOutOfBoundsException, which is caught
				// below.
				sequence = (DynamicTrack)score.getElements().get( 0 );
				// The instrument is not saved with the score.
				sequence.setInstrument( instrument );
				
				dynamicEditor.setDynamicTrack( sequence );

				validate();
				dynamicEditor.repaint();

				lastFile = file;		
			} catch (IOException | SAXException | ParserConfigurationException | ClassCastException | IndexOutOfBoundsException e)
			{
				// Every failure, including a file the check refuses, is reported in one error
				// dialog and leaves lastFile unchanged.
				e.printStackTrace();
				AlertUser.showError( frame, "Could not open " + file + " as a score." );
			}
		}		
	}

	/**
	 * Reads the file through once before it is decoded, and refuses it if it holds an element, a
	 * class or a call that SaveAs does not write, since the decoder would create or call it.
	 */
	private static void checkScoreFile( byte[] xml ) throws SAXException, IOException, ParserConfigurationException
	{
		// A plain SAX parser builds no objects from the document. Throwing from startElement ends
		// the parse at the first refused element.
		SAXParserFactory.newInstance().newSAXParser().parse( new ByteArrayInputStream( xml ), new DefaultHandler()
		{
			@Override
			public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
			{
				String type = attributes.getValue( "class" );
				String method = attributes.getValue( "method" );
				// Example: <void method="add"> and <double> pass. <object
				// class="java.util.ArrayList">, any method other than add, and a property
				// attribute equal to class are all refused.
				if( !SCORE_ELEMENTS.contains( qName ) || ((type != null) && !SCORE_CLASSES.contains( type ))
						|| ((method != null) && !method.equals( "add" )) || "class".equals( attributes.getValue( "property" ) ) )
				{
					throw new SAXException( "Not a score file: a saved score holds no <" + qName + " class=" + type
							+ " method=" + method + ">." );
				}
			}
		} );
	}

	private void setFrame( JFrame frame )
	{
		this.frame = frame;
	}
	
	public static void main(String[] args)
	{
		DynamicScoreApplet applet = new DynamicScoreApplet();
		
		JAppletFrame frame = new JAppletFrame( "DynamicScoreEditor V" + VERSION + ", " + COPYRIGHT, applet );
		// The frame is stored before test, so file choosers and alerts have it as their parent.
		applet.setFrame( frame );
		frame.setSize( 1200, 1000 );
		frame.setVisible(true);

		frame.test();
	}




}
