/*
 * Handles a sysop connection. Any admin connection may ask for memory and client counts, but only
 * one that has passed the password check may broadcast or shut the server down. Replies are built
 * by adminWriter and queued through the inherited write. Commands not listed here fall through to
 * ClientTracker.processMessage.
 */
package com.welririo.server;

import com.welririo.admin.AdminProtocolWriter;
import com.welririo.admin.ShutdownThread;
import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.net.Socket;

/**
* The class deals with a administrative connection to a server.
* It allows various privleged operations.
*/
public class AdminTracker extends ClientTracker{
	
	/**
	 * Set only by an accepted reqadmin and never cleared here, so privilege lasts for the rest of
	 * the connection.
	 */
	boolean priveledged = false;
	public AdminProtocolWriter adminWriter;
	ShutdownThread shutter;
	/**
	 * Counts rejected reqadmin passwords; with MAX_TRIES at 3, the third denial starts a graceful
	 * shutdown of this connection.
	 */
	int numTries = 0;
	static final int MAX_TRIES = 3;
		
	public AdminTracker( Server server, int id, Socket socket ) throws IOException
	{
		super(server, id, socket, server.getTimeoutMSec() );
		setName( "sysop" );
		
		adminWriter = new AdminProtocolWriter();
	}

	void grantAdmin() throws IOException
	{
		write( adminWriter.grantAdmin( getUserID() ) );
	}

	void denyAdmin( String msg ) throws IOException
	{
		write( adminWriter.denyAdmin( msg ) );
	}

	void reportMemory() throws IOException
	{
		long free  = Runtime.getRuntime().freeMemory();
		long total = Runtime.getRuntime().totalMemory();
		write( adminWriter.reportMemory( free, total ) );
	}

	void reportClients() throws IOException
	{
		write( adminWriter.reportClients( server.getNumClients(), server.acceptedClients, server.deniedClients,
			server.getMaxClients(), server.numEncounters, server.brokenClients, server.totalSeconds ) );
	}
	
	public void processMessage( WelririoMessage message ) throws IOException
	{
		if( message.command.equals( "qmem" ) ) {
			reportMemory();
		}
		else if( message.command.equals( "qclients" ) ) {
			reportClients();
		}
		else if( message.command.equals( "broadcast" ) ) {
			if( priveledged ) server.broadcast( message.content );
		}
		else if( message.command.equals( "shutdown" ) ) {
			if( priveledged ) {
				server.kill();
			}
		}
		else if( message.command.equals( "reqadmin" ) ) {
			String password = message.content;
			// A null result means the password was accepted; any other value is the reason sent
			// back in the denial.
			String denial = server.requestAdminLogin( this, password );
			if( denial == null ) {
				grantAdmin();
				priveledged = true;
			} else {
				denyAdmin( denial );
				numTries++;
				if( numTries >= MAX_TRIES ) {
					beginGracefulShutdown();
				}
			}
		}
		else {
			super.processMessage( message );
		}
	}

}
