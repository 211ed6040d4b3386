package com.welririo.awt;

import com.welririo.client.Client;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Frame;
import java.io.IOException;

/**
 * Connects an applet to the server on this machine (the applet parameter "portnum" names another
 * port) and runs the login and lobby dialog for it. Rooms joined from the lobby are one level below it.
 */
public class ClientLoginManager
{
	private Client client;
	private LoginLobbyDialog dialog;

	/** @return the client, not started yet, or null if the server cannot be reached */
	public Client connect( Applet applet, String lobbyName, int maxClientsPerRoom )
	{
		int port = Client.DEFAULT_PORT;
		try
		{
			port = Integer.parseInt( applet.getParameter( "portnum" ) );
		}
		catch( RuntimeException e ) {}	// no applet stub or no such parameter
		try
		{
			client = new Client( null, port );
		}
		catch( IOException e )
		{
			System.err.println( "Caught " + e );
			return null;
		}
		Container top = ContainerHack.getTopContainer( applet );
		Frame frame = (top instanceof Frame) ? (Frame) top : new Frame();
		dialog = new LoginLobbyDialog( frame, "WelriRio: " + lobbyName, false,
			new LoginLobbyPanel( frame, client, lobbyName, maxClientsPerRoom ) );
		return client;
	}

	/** Start hearing the server, once the caller's listeners are in place, and show the login. */
	public void login()
	{
		client.start();
		dialog.show();
	}

	public void logout()
	{
		if( client == null ) return;
		try
		{
			client.requestLogout();
		}
		catch( IOException e )
		{
			System.err.println( "Caught " + e );
		}
		client.stop();
		dialog.dispose();
	}
}
