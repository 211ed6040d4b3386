package com.welririo.admin;

import com.welririo.client.Client;
import com.welririo.server.Server;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Client that extends Client.
 * Sends Administrator Messages to Server.
 *
 */
public class Administrator extends Client
{
	/**
	 * Holds at most one pending shutdown. It is null when none is scheduled or after
	 * cancelShutdown().
	 */
	ShutdownThread shutter; // Used for deferred shutdowns.

	/** Default Constructor.
	  * Use default server and port.
	  */
	public Administrator()
		throws UnknownHostException, IOException
	{
		// null means use localhost
		super(null, Server.ADMIN_PORT);
	}

	/** Constructor with optional arguments.
	  * serverName is hostname or IP String. Null means use localhost.
	  */
	public Administrator(String serverName, int portNum)
		throws UnknownHostException, IOException
	{
		super(serverName, portNum);
	}

	/** Send message to chat room.
	 * SPECIAL for ADMIN:
	 * Allow HTML flag.
	 */
	public void sendChat(String msg, int flags) throws IOException
	{
		write(writer.sendChat(msg, flags));
	}

	/** After this, you must wait for grantedAdmin() in order to be admin. */
	public void requestAdmin(String password) throws IOException
	{
		requestValidation();
		// Fixes the login name for admin sessions before the password is sent.
		setName("sysop");
		write(adminWriter.requestAdmin(password));
	}

	public void broadcast(String message) throws IOException
	{
		write(adminWriter.broadcast(message));
	}

	public void requestShutdown() throws IOException
	{
		write(adminWriter.requestShutdown());
	}

	/** Shutdown the server after seconds. */
	public void scheduleShutdown(int seconds)
	{
		// The delay is clamped: scheduleShutdown(2) waits 5 seconds.
		if (seconds < 5) seconds = 5; // never less than 5 seconds.
		// A call while a shutdown is pending is ignored and keeps the first delay. Asking for 10
		// and then 60 still shuts down after 10.
		if (shutter == null)
		{
			shutter = new ShutdownThread(this, seconds);
			shutter.start();
		}
	}

	/** Cancel a scheduled shutdown if there is one scheduled. */
	public void cancelShutdown()
	{
		if (shutter != null)
		{
			shutter.abort();
			// Cleared so that a new shutdown can be scheduled.
			shutter = null;
		}
	}

	// ===========================================
	// QUERY ADMINISTRATIVE DATA
	// ===========================================

	public void queryMemory() throws IOException
	{
		write(adminWriter.queryMemory());
	}

	public void queryClients() throws IOException
	{
		write(adminWriter.queryClients());
	}

	/**
	 * The replies come back as two separate messages, rmem and rclients.
	 */
	public void queryAll() throws IOException
	{
		queryMemory();
		queryClients();
	}

	// Builds the admin protocol messages.
	public AdminProtocolWriter adminWriter = new AdminProtocolWriter();
}
