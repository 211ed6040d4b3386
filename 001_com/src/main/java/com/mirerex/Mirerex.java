/*
 * Starts the desktop application and shuts it down. execute calls init, start, a blocking wait on
 * the engine, stop and term in that order. init wires the shared engine singleton to a GUI service
 * built on the main frame and takes over window closing. start restores the saved window bounds
 * before it shows the frame and starts the engine. stop halts the engine and writes the current
 * window bounds back to preferences.
 */
package com.mirerex;

import com.mirerex.gui.MirerexFrame;
import com.mirerex.model.GUIService;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.MirerexPreferences;
import com.mirerex.plugin.EngineController;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.WindowConstants;
import javax.xml.parsers.ParserConfigurationException;

public class Mirerex
{
	private MirerexFrame mainFrame;
	private EngineController engine;
	private MirerexPreferences preferences;

	private static Logger logger = Logger. getLogger( Mirerex.class .getName());
	
	public static void main( String[] argsv )
	{
		Mirerex app = new Mirerex();
		app.execute();
	}
	
	private void execute()
	{	
		init();
		start();
		engine.waitForFinish();
		stop();
		term();
	}
	
	private void init()
	{		
		// Every thread without its own handler has its uncaught exceptions logged at SEVERE with
		// the thread named.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				logger.log(Level.SEVERE,"Uncaught exception in thread "+t,e);
			}
		});
		engine = MirerexEngine.getInstance();
		preferences = MirerexPreferences.getInstance();
		mainFrame = new MirerexFrame(engine);
		engine.setGUIService(createGUIService(mainFrame));
		// Closing is left to the listener below, so a cancelled save prompt keeps the window open.
		mainFrame. setDefaultCloseOperation( WindowConstants. DO_NOTHING_ON_CLOSE);
		mainFrame.addWindowListener( new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					boolean cancelled = false;
					try
					{
						// A true result means the user cancelled. A ParserConfigurationException
						// leaves cancelled false, so the application still shuts down.
						cancelled = engine.saveTopIfDirty();
					} catch (ParserConfigurationException e1)
					{
						e1. printStackTrace();
					}
					if (!cancelled)
					{
						stop();
						term();
						mainFrame. dispose();
					}
				}
			});
	}
	private GUIService createGUIService(MirerexFrame mirerexFrame)
	{
		return new MirerexGUIService(mirerexFrame);
	}

	private void start()
	{
		Point location = preferences.getWindowLocation();
		Dimension size = preferences.getWindowSize();
		mainFrame.setLocation(location);
		mainFrame.setSize(size);
		
		mainFrame. setVisible(true);
		engine.start();
	}
	
	private void stop()
	{
		engine.stop();
		try
		{
			Point location = mainFrame.getLocation();
			preferences.setLocation(location);
			Dimension size = mainFrame.getSize();
			preferences.setSize(size);
			// Any IOException is only printed, and stop still returns normally.
			preferences.save();
		} catch (IOException e)
		{
			e. printStackTrace();
		}

	}

	/**
	 * Always exits the VM with status 0.
	 */
	protected void term()
	{
		int resultCode = 0;
		System.exit(resultCode);
	}

}
