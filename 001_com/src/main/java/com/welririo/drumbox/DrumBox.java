package com.welririo.drumbox;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.SynthException;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The drum box: sampler tracks and two melodic tracks in a grid, played by a SongPlayer through
 * JSyn, or silently through DefaultDrumSynth if JSyn cannot start. Runs as an applet or with main.
 */
public class DrumBox extends Applet
{
	public static final Color COLOR_TRACK = new Color( 200, 200, 215 );
	public static final Color COLOR_GRID = new Color( 40, 40, 60 );
	public static final Color COLOR_OFF = new Color( 110, 110, 140 );
	public static final Color COLOR_QUIET = new Color( 90, 160, 255 );
	public static final Color COLOR_NORMAL = new Color( 255, 200, 0 );
	public static final Color COLOR_LOUD = new Color( 255, 60, 40 );
	public static final Color COLOR_CURSOR = Color.white;

	/** Sampler tracks plus SongDelegate.NUM_MELODIC_TRACKS melodic ones. */
	static final int NUM_TRACKS = 8;

	DrumSynth synth;
	SongModel songModel;
	SongPlayer songPlayer;
	SongDelegate songDelegate;

	/**
	 * Opens a file relative to the working directory if it exists, else the same path on the class
	 * path, which for an applet is relative to its code base.
	 */
	public static InputStream openFileOrURL( String relPath ) throws IOException
	{
		File file = new File( relPath );
		if( file.exists() ) return new FileInputStream( file );
		URL url = DrumBox.class.getResource( "/" + relPath );
		if( url == null ) throw new FileNotFoundException( relPath );
		return url.openStream();
	}

	public void init()
	{
		try
		{
			synth = new JSynDrumSynth();
			synth.init();
		} catch( SynthException e )
		{
			System.err.println( "DrumBox: JSyn failed, playing silently: " + e );
			synth = new DefaultDrumSynth();
			synth.init();
		}
		songModel = new SongModel( NUM_TRACKS );
		songPlayer = new SongPlayer( songModel, synth );
		songDelegate = new SongDelegate( songModel, songPlayer, synth );
		// The track delegates pick each track's default instrument; reset applies them.
		songModel.reset();

		Button playButton = new Button( "Play" );
		playButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				songPlayer.start();
			}
		} );
		Button stopButton = new Button( "Stop" );
		stopButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				songPlayer.stop();
			}
		} );
		songDelegate.getControlPanel().add( playButton );
		songDelegate.getControlPanel().add( stopButton );

		setLayout( new BorderLayout() );
		add( BorderLayout.CENTER, songDelegate );
	}

	public void start()
	{
		synth.start();
	}

	public void stop()
	{
		songPlayer.stop();
		synth.stop();
	}

	public void destroy()
	{
		synth.term();
	}

	public static void main( String[] args )
	{
		AppletFrame frame = new AppletFrame( "DrumBox", new DrumBox() );
		frame.setSize( 760, 720 );
		frame.setVisible( true );
		frame.test();
	}
}
