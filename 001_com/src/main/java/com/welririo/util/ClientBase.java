package com.welririo.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * One end of a connection, used by both the client and the server's record of a client.
 * A reader thread reads one message per line and hands it to gotMessage(); the got* methods
 * report the life of the connection.
 */
public abstract class ClientBase implements Runnable
{
	protected ProtocolWriter writer = new ProtocolWriter();
	private static final String VALIDATION_TOKEN = "WelriRio";
	private int userID;
	private String name;
	private Socket socket;
	private BufferedReader reader;
	private Writer output;
	private volatile boolean active;

	public void setUserID( int userID )
	{
		this.userID = userID;
	}

	public int getUserID()
	{
		return userID;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setSocket( Socket socket, int timeoutMSec ) throws IOException
	{
		this.socket = socket;
		socket.setSoTimeout( timeoutMSec );
		reader = new BufferedReader( new InputStreamReader( socket.getInputStream(), "UTF-8" ) );
		output = new OutputStreamWriter( socket.getOutputStream(), "UTF-8" );
	}

	public Socket getSocket()
	{
		return socket;
	}

	public void setActive( boolean active )
	{
		this.active = active;
	}

	/** Start the reader thread. */
	public void start()
	{
		setActive( true );
		new Thread( this, "ClientBase reader" ).start();
	}

	public void stop()
	{
		closeSocket( "stopped" );
	}

	public void run()
	{
		int numTimeouts = 0;
		gotStart();
		try
		{
			while( active )
			{
				try
				{
					String line = reader.readLine();
					if( line == null ) break;
					numTimeouts = 0;
					gotMessage( WelririoMessage.parse( line ) );
				}
				catch( SocketTimeoutException e )
				{
					gotTimeout( ++numTimeouts );
				}
			}
		}
		catch( Throwable e )
		{
			// A socket closed on this side ends the loop normally.
			if( active && !socket.isClosed() ) gotThrowable( e );
		}
		setActive( false );
		gotStop();
	}

	public void gotStart()
	{
	}

	public void gotStop()
	{
	}

	public void gotTimeout( int numTimeouts ) throws IOException
	{
	}

	public void gotThrowable( Throwable exc )
	{
		debugln( 117, "caught " + exc );
	}

	public void gotMessage( WelririoMessage message ) throws IOException
	{
		processMessage( message );
	}

	public abstract void processMessage( WelririoMessage message ) throws IOException;

	public void write( String text ) throws IOException
	{
		writeSocket( text );
	}

	/** Write one message line and flush it. */
	public synchronized void writeSocket( String text ) throws IOException
	{
		output.write( text + "\n" );
		output.flush();
	}

	public void closeSocket( String reason )
	{
		debugln( 117, "closeSocket: " + reason );
		setActive( false );
		try
		{
			socket.close();
		}
		catch( IOException e )
		{
			debugln( 117, "close caught " + e );
		}
	}

	/** Stop reading, and close once the pending writes are done. */
	public void beginGracefulShutdown()
	{
		setActive( false );
		exitWhenDone();
	}

	/** Writes are synchronous here, so there is nothing left to send. */
	public void exitWhenDone()
	{
		closeSocket( "done" );
	}

	public void requestValidation() throws IOException
	{
		write( writer.makeMessage( "validate", VALIDATION_TOKEN ) );
	}

	public boolean checkValidationMessage( String token )
	{
		return VALIDATION_TOKEN.equals( token );
	}

	public void replyEcho( String content ) throws IOException
	{
		write( writer.makeMessage( "echo", content ) );
	}

	public void sendSync( String content ) throws IOException
	{
		write( writer.makeMessage( "sync", content ) );
	}

	public void sendSelf( String content ) throws IOException
	{
		write( writer.relay( "sendself", getUserID(), content ) );
	}

	public void debugln( int code, String text )
	{
		DebugLog.debugln( code, getName() + "#" + getUserID() + ": " + text );
	}
}
