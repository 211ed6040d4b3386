/*
 * Switches one panel from login to lobby. It first shows a LoginPanel. A denied login removes it
 * and puts the reason in the top label; a granted login removes it and joins the room named at
 * construction. Entering a room adds the lobby panel, and exiting one removes it. start calls stop
 * first, then starts the lobby panel and registers the login listener at level 0 and the lobby
 * listener at level 1, so nothing is added twice.
 */
package com.welririo.awt;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.io.IOException;

public class LoginLobbyPanel extends Panel
{
	private Client client;
	private ClientAdapter loginAdapter;
	private ClientAdapter lobbyAdapter;
	private LoginPanel loginPanel;
	private LobbyPanel lobbyPanel;
	private String lobbyName;	// initial room to join
	private Label topLabel;
	
	public LoginLobbyPanel( Frame frame, Client pClient, String pLobbyName, int pMaxClientsPerRoom )
	{
		client = pClient;
		lobbyName = pLobbyName;

		setLayout( new BorderLayout() );
		topLabel = new Label( "WelriRio Login", Label.CENTER );
		topLabel.setFont( new Font( "Serif", Font.BOLD, 18 ) );
		add( "North", topLabel );

    	add( "Center", loginPanel = new LoginPanel( client ) );
		lobbyPanel = new LobbyPanel( frame, client, pMaxClientsPerRoom );

		loginAdapter = new ClientAdapter()
		{
			public void deniedLogin( String reason )
			{
				remove( loginPanel );
				syncContainer();
				topLabel.setText( "Login denied: " + reason );
			}
		
			public void grantedLogin( int uid )
				throws IOException
			{
				// The layout is not refreshed here; the refresh comes when enteredRoom adds the
				// lobby panel.
				remove( loginPanel );
				// Join the same room every time.
				client.joinRoom( lobbyName );
			}
		};
		
		lobbyAdapter = new ClientAdapter()
		{
			public void enteredRoom( String name, int level )
				throws IOException
			{
				// Every room entered fires this, so the check keeps the lobby panel from being
				// added twice.
				if( !isAncestorOf( lobbyPanel ) )
				{
					add( "Center", lobbyPanel );
					syncContainer();
				}
			}
			
			public void exitedRoom( String name, int level )
				throws IOException
			{
				remove( lobbyPanel );
			}
		};
	}
	
	private void syncContainer()
	{
		ContainerHack.syncContainer( this );
	}

	public Client getClient()
	{
		return client;
	}

	public void start()
	{
		stop();
		lobbyPanel.start();
		client.addMessageListener( loginAdapter, 0 );
		client.addMessageListener( lobbyAdapter, 1 );
	}

	public void stop()
	{
		lobbyPanel.stop();
		client.removeMessageListener( loginAdapter, 0 );
		client.removeMessageListener( lobbyAdapter, 1 );
	}
}
