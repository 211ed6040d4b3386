// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/** A frame that shows an applet, runs init and start, and stops it when closed, unless the program handles the closing. */
public class AppletFrame extends Frame
{
	Applet applet;

	public AppletFrame( String title, Applet applet )
	{
		super( title );
		this.applet = applet;
		add( applet, BorderLayout.CENTER );
		addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				// A program that listens for its window's closing (Wire asks to save first) closes it itself;
				// the toolkit's own listeners (an input method's, once a text field was typed in) don't count.
				for( WindowListener listener : getWindowListeners() )
					if( (listener != this) && !listener.getClass().getName().startsWith( "sun." ) ) return;
				AppletFrame.this.applet.stop();
				AppletFrame.this.applet.destroy();
				dispose();
			}
		} );
	}

	public void test()
	{
		applet.init();
		applet.start();
		validate();
	}
}
