/*
 * Shows a name prompt, a name field prefilled with a random handle, and a login button. The button
 * or Enter sends the name as a login request, cut to MAX_NAME_SIZE characters, so a 15-character
 * name keeps its first 12. A failed send turns the prompt into a disconnection notice.
 */
package com.welririo.awt;

import com.welririo.client.Client;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

public class LoginPanel extends Panel
{
	private Client client;
	private Button loginButton;
	private TextField nameField;
	private Label promptLabel;	// tells of a lost connection too
	public final static int MAX_NAME_SIZE = 12;
	
	public LoginPanel( Client pClient )
	{
		client = pClient;
		add( promptLabel = new Label( StringResources.ENTER_NAME ) );
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String userName = nameField.getText();
				if( userName.length() > MAX_NAME_SIZE )
				{
					userName = userName.substring( 0, MAX_NAME_SIZE );
				} 
				try
				{
					client.requestLogin( userName );
				}
				catch( IOException ioe ) {
					ioe.printStackTrace();
					promptLabel.setText( StringResources.SERVER_DISCONNECTED );
				}
			}
		};
		
		// Math.random()*8999 truncates to 0..8998, so the default name runs from "ur1000" to
		// "ur9998".
		String randomName = "ur" + (((int) (Math.random() * 8999)) + 1000);	
		add( nameField = new TextField( randomName, MAX_NAME_SIZE ) );
		nameField.addActionListener( listener );
		add( loginButton = new Button( StringResources.LOGIN ) );
		loginButton.addActionListener( listener );
		validate();
	}
}
