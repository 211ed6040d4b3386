package com.softsynth.wire;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tells the user about an error in a modal message box, over the given component if any.
 */
public class AlertUser
{
	public static void showError( String message )
	{
		showError( null, message );
	}

	public static void showError( Exception e )
	{
		showError( null, e );
	}

	public static void showError( Component parent, Exception e )
	{
		showError( parent, e.toString() );
	}

	public static void showError( Component parent, String message )
	{
		JOptionPane.showMessageDialog( parent, message, "Error", JOptionPane.ERROR_MESSAGE );
	}
}
