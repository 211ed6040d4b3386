/*
 * Wraps a LoginLobbyPanel in a dialog and starts the panel's listeners. It registers its own
 * listener so the dialog shows and comes to the front whenever the client enters a room, and hides
 * when it exits one.
 */
package com.welririo.awt;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;

public class LoginLobbyDialog extends Dialog
{
	private Client client;
	private LoginLobbyPanel loginLobbyPanel;
	private ClientAdapter clientAdapter;
	
	public LoginLobbyDialog( Frame frame, String title, boolean modal, LoginLobbyPanel pLoginLobbyPanel )
	{
		super( frame, title, modal );
		
		// Display LoginLobbyDialog.
		setLayout( new BorderLayout() );
		
		client = pLoginLobbyPanel.getClient();
		
		add( "North", pLoginLobbyPanel );
		pLoginLobbyPanel.start();
		
		setSize( 500, 300 );
		validate();
		
		clientAdapter = new ClientAdapter()
		{
			public void enteredRoom( String name, int level )
				throws IOException
			{
				show();
				toFront();
			}
			
			public void exitedRoom( String name, int level )
				throws IOException
			{
				hide();
			}
		};
		// Registered at level 1, the same level the lobby listeners use.
		client.addMessageListener( clientAdapter, 1 );
	}
}
