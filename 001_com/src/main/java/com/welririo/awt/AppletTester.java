package com.welririo.awt;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Runs an applet as a program: a frame holds it, and closing the frame stops it and exits. */
public class AppletTester
{
	public static void test( final Applet applet, int width, int height )
	{
		Frame frame = new Frame( applet.getClass().getName() );
		frame.add( "Center", applet );
		frame.setSize( width, height );
		frame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				applet.stop();
				applet.destroy();
				System.exit( 0 );
			}
		} );
		frame.setVisible( true );
		applet.init();
		applet.start();
		frame.validate();
	}
}
