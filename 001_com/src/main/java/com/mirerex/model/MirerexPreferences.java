package com.mirerex.model;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Preferences for Mirerex
 */
public class MirerexPreferences{
	private static final String PROP_FILE_EXPORT = "file.export";
	private static final String PROP_FILE_SAVE = "file.save";
	private static final String PROP_FILE_LOAD = "file.load";
	private static final String PROP_WINDOW_XPOS = "window.xpos";
	private static final String PROP_WINDOW_YPOS = "window.ypos";
	private static final String PROP_WINDOW_WIDTH = "window.width";
	private static final String PROP_WINDOW_HEIGHT = "window.height";

	private static final String MIREREX_DIR = "mirerex";
	private static final String SOFTSYNTH_DIR = ".softsynth";
	private static final String PREFERENCES_FILE = "preferences.txt";
	private static MirerexPreferences instance;
	private Properties props;

	public static MirerexPreferences getInstance() {
		if (instance == null) {
			instance = new MirerexPreferences();
			instance.load();
		}
		return instance;
	}

	public void load() {
		props = new Properties();
		File mirerexPropsDir = getMirerexDir();

        File propFile = new File(  mirerexPropsDir, PREFERENCES_FILE );
        try (FileInputStream fis = new FileInputStream( propFile );
        		BufferedInputStream bis = new BufferedInputStream( fis )) {
			props.load( bis );
		} catch (IOException e) {
			System.out.println("Mirerex Preferences file not found. One will be created on exit.");
		}
	}

	public Point getWindowLocation() {
		int x = getProperty(PROP_WINDOW_XPOS, 20);
		int y = getProperty(PROP_WINDOW_YPOS, 20);
		return new Point(x,y);
	}

	public Dimension getWindowSize() {
		int w = getProperty(PROP_WINDOW_WIDTH, 900);
		int h = getProperty(PROP_WINDOW_HEIGHT, 700);
		return new Dimension(w,h);
	}

	public void setLocation( Point location ) {
		props.setProperty( PROP_WINDOW_XPOS, ""+location.x);
		props.setProperty( PROP_WINDOW_YPOS, ""+location.y);
	}

	public void setSize( Dimension size ) {
		props.setProperty( PROP_WINDOW_WIDTH, ""+size.width);
		props.setProperty( PROP_WINDOW_HEIGHT, ""+size.height);
	}

	private int getProperty( String name, int defaultVal ) {
		int val = defaultVal;
		String text = props.getProperty( name );
		if( text != null ) {
			val = Integer.parseInt( text );
		}
		return val;
	}

	private File getMirerexDir() {
		String home = System.getProperty( "user.home" );
        File userHomeDir = new File( home );
        File softsynthPropsDir = new File( userHomeDir, SOFTSYNTH_DIR );
        File mirerexPropsDir = new File( softsynthPropsDir, MIREREX_DIR );
        if( !mirerexPropsDir.exists()) {
        	mirerexPropsDir.mkdirs();
        }
		return mirerexPropsDir;
	}

	public void save() throws IOException {
		File mirerexPropsDir = getMirerexDir();
        File propFile = new File( mirerexPropsDir, PREFERENCES_FILE );
		try (FileOutputStream out = new FileOutputStream( propFile );
				BufferedOutputStream bos = new BufferedOutputStream( out )) {
			props.store( bos, "Preferences for Mirerex. Do NOT edit by hand.");
		}
	}

	public File getLastExportFile() {
		String path = props.getProperty( PROP_FILE_EXPORT, "Untitled.java" );
		return new File( path );
	}

	public void setLastExportFile( File file ) {
		props.setProperty( PROP_FILE_EXPORT, file.getAbsolutePath() );
	}

	public File getLastSaveFile() {
		String path = props.getProperty( PROP_FILE_SAVE, "Untitled.xml" );
		return new File( path );
	}

	public void setLastSaveFile( File file ) {
		props.setProperty( PROP_FILE_SAVE, file.getAbsolutePath() );
	}

	public File getLastLoadFile() {
		String path = props.getProperty( PROP_FILE_LOAD, "." );
		return new File( path );
	}

	public void setLastLoadFile( File file ) {
		props.setProperty( PROP_FILE_LOAD, file.getAbsolutePath() );
	}


}
