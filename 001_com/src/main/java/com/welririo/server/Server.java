package com.welririo.server;

import com.welririo.admin.AdminProtocolWriter;
import com.welririo.client.Client;
import com.welririo.iptoxy.IPLocationDaemon;
import com.welririo.iptoxy.IPLocatorMaxMind;
import com.welririo.util.DebugLog;

import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

/**
 * The jam server. Clients log in on the client port and meet in rooms below the root room;
 * administrators connect on the admin port. One dispatcher thread handles the messages of all
 * clients in order.
 * Start: Server [adminPassword [clientPort [adminPort]]]
 */
public class Server extends Thread
{
	public static final int ADMIN_PORT = 17953;
	public int acceptedClients = 0;
	public int deniedClients = 0;
	public int numEncounters = 0;	// clients that met others before they left
	public int brokenClients = 0;
	public double totalSeconds = 0.0;	// time spent logged in by clients who left
	private int maxClients = 100;
	private int timeoutMSec = 60000;
	private String adminPassword;
	private volatile boolean go = true;
	private MessageQueue queue = new MessageQueue();
	private AdminProtocolWriter writer = new AdminProtocolWriter();
	private Vector trackers = new Vector();	// every connection
	private Vector clients = new Vector();	// clients logged in
	private Room root = new Room( null, "root", 0, 0 );
	private Room adminRoom = new Room( null, "admin", 1, 0 );
	private ClientAccepter clientAccepter;
	private ClientAccepter adminAccepter;
	private static IPLocationDaemon locationDaemon;

	/** @param adminPassword null lets no administrator in */
	public Server( int clientPort, int adminPort, String adminPassword ) throws IOException
	{
		this.adminPassword = adminPassword;
		// Locations are looked up only where a service is named (see IPLocatorMaxMind); no licence key is had.
		locationDaemon = (System.getProperty( IPLocatorMaxMind.SERVICE_URL_PROPERTY ) == null) ? null
			: new IPLocationDaemon( this, new IPLocatorMaxMind( "YOUR_LICENSE_KEY" ) );
		clientAccepter = new ClientAccepter( this, clientPort );
		adminAccepter = new ClientAccepter( this, adminPort )
		{
			public ClientTracker makeClient( Socket socket ) throws IOException
			{
				return new AdminTracker( Server.this, getNextID(), socket );
			}
		};
	}

	public static void main( String[] args ) throws IOException
	{
		String password = (args.length > 0) ? args[0] : null;
		int clientPort = (args.length > 1) ? Integer.parseInt( args[1] ) : Client.DEFAULT_PORT;
		int adminPort = (args.length > 2) ? Integer.parseInt( args[2] ) : ADMIN_PORT;
		Server server = new Server( clientPort, adminPort, password );
		DebugLog.debugln( "WelriRio server: clients on port " + clientPort + ", admin on port " + adminPort
			+ ((password == null) ? ", no admin password given" : "") );
		server.run();
		System.exit( 0 );
	}

	public int getTimeoutMSec() { return timeoutMSec; }
	public int getNumClients() { return clients.size(); }
	public int getMaxClients() { return maxClients; }

	public void postMessage( ClientMessage message )
	{
		queue.send( message );
	}

	/** Dispatch the clients' messages until killed. A failing message affects only its own client. */
	public void run()
	{
		clientAccepter.start();
		adminAccepter.start();
		if( locationDaemon != null ) locationDaemon.start();
		while( go )
		{
			ClientMessage cmsg;
			try
			{
				cmsg = (ClientMessage) queue.waitForMessage( 1000 );
			}
			catch( InterruptedException e )
			{
				continue;
			}
			if( cmsg == null ) continue;
			ClientTracker client = cmsg.clientTracker;
			try
			{
				switch( cmsg.type )
				{
				case ClientMessage.TYPE_GOT_START:
					trackers.addElement( client );
					if( client instanceof AdminTracker ) adminRoom.addClient( client );
					break;
				case ClientMessage.TYPE_GOT_MESSAGE:
					client.processMessage( cmsg.message );
					break;
				case ClientMessage.TYPE_GOT_TIMEOUT:
					client.write( writer.makeMessage( "reqecho" ) );
					break;
				case ClientMessage.TYPE_GOT_EXCEPTION:
					DebugLog.debugln( "Connection of " + client.getName() + " broken: " + cmsg.throwable );
					brokenClients++;
					client.cleanup();
					break;
				case ClientMessage.TYPE_GOT_STOP:
					client.cleanup();
					break;
				}
			}
			catch( Exception e )
			{
				DebugLog.debugln( "Server caught " + e + " for " + client.getName() + ( (cmsg.message == null) ? "" : ", message " + cmsg.message ) );
			}
		}
	}

	/** @return null if granted, else the reason for the denial */
	public String requestClientLogin( ClientTracker client ) throws IOException
	{
		String denial = null;
		if( client.getName().length() == 0 ) denial = "Name is empty.";
		else if( clients.size() >= maxClients ) denial = "Server is full.";
		for( int i=0; i<clients.size(); i++ )
		{
			if( ((ClientTracker) clients.elementAt( i )).getName().equals( client.getName() ) ) denial = "Name already in use.";
		}
		if( denial != null )
		{
			deniedClients++;
			DebugLog.debugln( "Login denied to " + client.getName() + ": " + denial );
			return denial;
		}
		acceptedClients++;
		clients.addElement( client );
		DebugLog.debugln( "Login of " + client.getName() + " #" + client.getUserID() );
		root.addClient( client );
		return null;
	}

	/** @return null if granted, else the reason for the denial */
	public String requestAdminLogin( AdminTracker admin, String password )
	{
		boolean granted = (adminPassword != null) && adminPassword.equals( password );
		DebugLog.debugln( "Admin login " + (granted ? "granted" : "denied") );
		return granted ? null : "Wrong password.";
	}

	public void logoutClient( ClientTracker client )
	{
		trackers.removeElement( client );
		if( !clients.removeElement( client ) ) return;
		totalSeconds += (System.currentTimeMillis() - client.getLoginTime()) / 1000.0;
		if( client.getEncountered() ) numEncounters++;
		DebugLog.debugln( "Logout of " + client.getName() + " #" + client.getUserID() );
	}

	/** Send a text to every connection. */
	public void broadcast( String text ) throws IOException
	{
		DebugLog.debugln( "Broadcast: " + text );
		for( int i=0; i<trackers.size(); i++ ) ((ClientTracker) trackers.elementAt( i )).write( writer.broadcast( text ) );
	}

	/** Close every connection and stop the server. */
	public void kill()
	{
		DebugLog.debugln( "Server shutting down." );
		go = false;
		clientAccepter.close();
		adminAccepter.close();
		if( locationDaemon != null ) locationDaemon.stop();
		for( int i=0; i<trackers.size(); i++ ) ((ClientTracker) trackers.elementAt( i )).stop();
	}

	/** Hand the lookup to the location daemon; with none set up, clients keep no location. */
	static void requestLocation( ClientTracker client )
	{
		if( locationDaemon != null ) locationDaemon.requestLocation( client );
	}
}
