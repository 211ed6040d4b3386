/*
 * Shows a modal message dialog with one button that hides it; because it is modal, a caller's show
 * blocks until the button is pressed.
 */
package com.welririo.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WarningDialog extends Dialog
{
	Label msgLabel;
	Button button;
	
	public WarningDialog( Frame frame, String message, String buttonText )
	{
		super( frame, "WelriRio Message", true );
		setLayout( new BorderLayout() );
		// resize is the older AWT name for setSize.
		resize( 400, 150 );
		msgLabel = new Label( message, Label.CENTER );
		add( "Center", msgLabel );
		Panel panel = new Panel();
		add( "South", panel );
		panel.add( button = new Button( buttonText ) );
		button.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hide();
			 }
		} );
	}
}
