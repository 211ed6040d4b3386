// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

/** Reports an engine error: prints it and, given a component, shows it in a message box. */
public class SynthAlert
{
	public static void showError( Component parent, Throwable error )
	{
		showError( error );
		if( !GraphicsEnvironment.isHeadless() )
			JOptionPane.showMessageDialog( parent, error.toString(), "JSyn Error", JOptionPane.ERROR_MESSAGE );
	}

	public static void showError( Throwable error )
	{
		System.err.println( "JSyn Error: " + error );
	}
}
