package com.welririo.admin;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Date;

/** Contact server on network and see if it is alive.
  * Exit code is the number of errors, 0 for successful.
  */
public class CheckServer
{
	private Client client;
	/**
	 * Doubles as the process exit code, so 0 means the check passed.
	 */
	private int numErrors = 0;
	private boolean grantedLogin = false;
	/**
	 * Guards grantedLogin, which the client's listener thread sets and waitForGrant() reads.
	 */
	private Object semaphore = new Object();

	// Statics
	public static void main(String[] args)
	{
		CheckServer checker = new CheckServer();
		int result = checker.test();
		System.exit(result);
	}

	private void sleepSeconds(int seconds)
	{
		System.out.println("Sleep for " + seconds + " seconds.");
		try {  Thread.sleep(seconds*1000); } catch(InterruptedException e) {}
		System.out.println("Woke up.");
	}

	/** Run a single test. Return the number of errors, 0 if it passes. */
	private int test()
	{
		System.out.println("WelriRio report by CheckServer on " + new Date());
		try
		{
			// Log in through server to see if it is working.
			startTest("welririo_checker");
			// A missing grant counts as one error, but logout and stop still run.
			if (!waitForGrant()) logError("Server did not grant login!");
			stopTest();
		}
		catch (ConnectException exc)
		{
			logError("Could not connect to server!");
		}
		catch (IOException exc)
		{
			// Other IO failures are printed without adding to numErrors.
			System.err.println(exc);
			exc.printStackTrace(System.err);
		}

		System.out.println("#errors = " + numErrors);
		return numErrors;
	}

	void logError(String msg)
	{
		numErrors++;
		System.out.println("ERROR: " + msg);
	}

	/** Return true if login was granted by server.
	  * Return false if login was not granted after several seconds.
	  */
	public boolean waitForGrant()
	{
		synchronized(semaphore)
		{
			// At most five 1-second waits, so a silent server fails after about 5 seconds. The
			// flag is re-checked each time, which covers a grant that arrived before waiting
			// began.
			int countDown = 5;
			try
			{
				while (!grantedLogin && (countDown-- > 0))
				{
					semaphore.wait(1000);
				}
			}
			catch(InterruptedException e) {}
		}
		return grantedLogin;
	}

	public void serverDown(Client client)
	{
	}

	/**************************************************************************/
	/*                               startTest()                              */
	/**************************************************************************/
	/**
	 * Initialize client when called from Java.
	 */
	private void startTest(String userName) throws IOException
	{
		client = new Client();
		// The listener is registered before start() and requestLogin(), so the grant cannot arrive
		// unobserved.
		client.addMessageListener(new ClientAdapter()
		{
			public void grantedLogin(int uid) throws IOException
			{
				System.out.println("SUCCESS: Got login.");
				synchronized(semaphore)
				{
					grantedLogin = true;
					semaphore.notifyAll();
				}
			}
		});
		client.start();
		client.requestLogin(userName);
	}

	/**************************************************************************/
	/*                               stopTest()                               */
	/**************************************************************************/
	/**
	 * Cleanup before leaving.
	 */
	private void stopTest() throws IOException
	{
		client.requestLogout();
		client.stop();
	}

}
