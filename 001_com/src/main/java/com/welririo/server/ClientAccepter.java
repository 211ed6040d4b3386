package com.welririo.server;

import com.welririo.util.DebugLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/*******************************************************************************/
/**
* This class runs continuously while the server is running.
* It waits for connections on a port and creates threads for them.
*/
public class ClientAccepter extends Thread
{
    private ServerSocket loginSocket; //we listen for connections on this socket
    private int portNum = 1;
	Server server;
	private static int nextID = 0;
	public volatile boolean go = true;
	

    public ClientAccepter( Server server, int portNum ) throws IOException, SecurityException
    {
		this.server = server;
        this.portNum = portNum;
        loginSocket = new ServerSocket( portNum );
    }
    
	/** make a session number so we know what user it is */
    public synchronized int getNextID()
    {
        nextID += 1;
        if( nextID == 0 ) nextID = 1;
        return nextID;
    }


	public ClientTracker makeClient( Socket socket ) throws IOException
	{
        return new ClientTracker( server, getNextID(), socket, server.getTimeoutMSec() );
	}

	public void run()
	{
		try
		{
			while( go )
			{
				Socket socket = loginSocket.accept();
				DebugLog.debugln( 117, "ClientAccepter: got client at " + socket );
				// A client whose setup fails is dropped; the others are still accepted.
				try
				{
					ClientTracker client = makeClient( socket );
					socket.setKeepAlive( true );
					client.start();
				}
				catch( IOException e )
				{
					e.printStackTrace();
					socket.close();
				}
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
	
	public void close()
	{
		go = false;
		try
		{
			loginSocket.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}
}
