package com.welririo.client;

import com.welririo.util.ClientBase;
import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Connection from a user's program to the server. Messages from the server go to the listeners.
 * A listener added with a level hears "enteredroom" and "exitedroom" for rooms of that level, and
 * other messages while the client is in a room of that level; one added without a level hears all.
 */
public class Client extends ClientBase
{
	/** Port on which the server takes clients. */
	public static final int DEFAULT_PORT = 17952;
	private static final int ALL_LEVELS = -1;
	private Vector listeners = new Vector();	// of Object[] { listener, Integer level }
	private Hashtable userNames = new Hashtable();
	private int level = 0;
	private boolean down = false;

	/** Connect to the default port on this machine. */
	public Client() throws UnknownHostException, IOException
	{
		this( null, DEFAULT_PORT );
	}

	/** Connect to the server. A null host name means this machine. */
	public Client( String hostName, int portNum ) throws UnknownHostException, IOException
	{
		setSocket( new Socket( hostName, portNum ), 0 );
	}

	/** @return null once the connection has ended */
	public Socket getSocket()
	{
		return down ? null : super.getSocket();
	}

	public void addMessageListener( WelririoMessageListener listener )
	{
		addMessageListener( listener, ALL_LEVELS );
	}

	public void addMessageListener( WelririoMessageListener listener, int level )
	{
		listeners.addElement( new Object[] { listener, Integer.valueOf( level ) } );
	}

	public void removeMessageListener( WelririoMessageListener listener )
	{
		removeMessageListener( listener, ALL_LEVELS );
	}

	public void removeMessageListener( WelririoMessageListener listener, int level )
	{
		for( int i=listeners.size()-1; i>=0; i-- )
		{
			Object[] entry = (Object[]) listeners.elementAt( i );
			if( (entry[0] == listener) && entry[1].equals( Integer.valueOf( level ) ) ) listeners.removeElementAt( i );
		}
	}

	public void processMessage( WelririoMessage message ) throws IOException
	{
		String command = message.command;
		int messageLevel = message.get( "level", ALL_LEVELS );
		if( command.equals( "reqecho" ) ) replyEcho( message.content );
		else if( command.equals( "validate" ) )
		{
			if( !checkValidationMessage( message.content ) ) closeSocket( "Validation failed" );
		}
		else if( command.equals( "grantlogin" ) ) setUserID( message.get( "uid", 0 ) );
		else if( command.equals( "enteredroom" ) ) level = messageLevel;
		else if( command.equals( "exitedroom" ) ) level = messageLevel - 1;
		else if( command.equals( "adduser" ) ) userNames.put( Integer.valueOf( message.get( "uid", 0 ) ), message.get( "name" ) );
		else if( command.equals( "deleteuser" ) ) userNames.remove( Integer.valueOf( message.get( "uid", 0 ) ) );
		boolean roomChange = command.equals( "enteredroom" ) || command.equals( "exitedroom" );
		Object[] entries = listeners.toArray();
		for( int i=0; i<entries.length; i++ )
		{
			Object[] entry = (Object[]) entries[i];
			int listenerLevel = ((Integer) entry[1]).intValue();
			if( (listenerLevel == ALL_LEVELS) || (listenerLevel == (roomChange ? messageLevel : level)) )
			{
				((WelririoMessageListener) entry[0]).handleMessage( this, message );
			}
		}
	}

	/** Tell every listener that the connection has ended. */
	public void gotStop()
	{
		down = true;
		Object[] entries = listeners.toArray();
		for( int i=0; i<entries.length; i++ )
		{
			((WelririoMessageListener) ((Object[]) entries[i])[0]).serverDown( this );
		}
	}

	/** @return the name of a user in the lists heard so far, or null */
	public String getUserName( int uid )
	{
		if( uid == getUserID() ) return getName();
		return (String) userNames.get( Integer.valueOf( uid ) );
	}

	public void requestLogin( String name ) throws IOException
	{
		setName( name );
		write( writer.requestLogin( name ) );
	}

	public void requestLogout() throws IOException
	{
		write( writer.makeMessage( "logout" ) );
	}

	/** Join a room below the current room, creating it if needed. */
	public void joinRoom( String name ) throws IOException
	{
		joinRoom( name, 0, 0 );
	}

	/** @param maxClients most users in a new room, 0 for no limit */
	public void joinRoom( String name, int maxClients, int flags ) throws IOException
	{
		write( writer.joinRoom( "joinroom", name, level, maxClients, flags ) );
	}

	/** Create a room below the current room and join it; denied if the name exists. */
	public void joinNewRoom( String name, int maxClients, int flags ) throws IOException
	{
		write( writer.joinRoom( "joinnewroom", name, level, maxClients, flags ) );
	}

	public void requestRoomList() throws IOException
	{
		write( writer.makeMessage( "listrooms" ) );
	}

	public void requestUserList() throws IOException
	{
		write( writer.makeMessage( "listusers" ) );
	}

	public void requestTime() throws IOException
	{
		write( writer.makeMessage( "reqtime" ) );
	}

	public void requestMeetingList() throws IOException
	{
		write( writer.makeMessage( "reqschedule" ) );
	}

	public void joinMeeting( Date when ) throws IOException
	{
		write( writer.makeMessage( "joinmeeting", "mutc", (int) (when.getTime() / 60000) ) );
	}

	/** Send data to everyone in the room, this client included. */
	public void sendAll( String data ) throws IOException
	{
		write( writer.makeMessage( "sendall", data ) );
	}

	/** Create a shared thing with its data and lock it. */
	public void lockNewThing( String name, String data ) throws IOException
	{
		write( writer.thing( "locknewthing", name, data ) );
	}

	public void lockThing( String name ) throws IOException
	{
		write( writer.thing( "lockthing", name, null ) );
	}

	public void unlockThing( String name ) throws IOException
	{
		write( writer.thing( "unlockthing", name, null ) );
	}

	/** Hand the lock to the user who asked for it. */
	public void grantLock( String name ) throws IOException
	{
		write( writer.thing( "grantlock", name, null ) );
	}

	public void modifyThing( String name, String data ) throws IOException
	{
		write( writer.thing( "modifything", name, data ) );
	}
}
