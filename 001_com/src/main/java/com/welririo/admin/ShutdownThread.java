/*
 * run() sleeps for the given number of seconds, then asks the administrator to shut down unless
 * abort() was called. abort() both sets the volatile flag and interrupts the thread, so the
 * request is skipped whether the abort lands during the sleep or just after it.
 */
package com.welririo.admin;

import java.io.IOException;

/** Asks the server to shut down after a delay, unless aborted first. */
public class ShutdownThread extends Thread
{
	private Administrator admin;
	private int seconds;
	private volatile boolean aborted = false;

	public ShutdownThread( Administrator admin, int seconds )
	{
		this.admin = admin;
		this.seconds = seconds;
	}

	public void abort()
	{
		aborted = true;
		interrupt();
	}

	public void run()
	{
		try
		{
			// The 1000L makes the multiplication long, so a large seconds count cannot overflow
			// int.
			sleep( seconds * 1000L );
			if( !aborted ) admin.requestShutdown();
		}
		catch( InterruptedException e ) {}
		catch( IOException e )
		{
			System.err.println( "Shutdown request failed: " + e );
		}
	}
}
