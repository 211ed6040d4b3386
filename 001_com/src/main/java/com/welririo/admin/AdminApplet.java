/*
 * Applet front end for server administration: start() connects an Administrator to the host and
 * port, shows the password panel, and its listener swaps that panel for the control panel once the
 * server grants admin. stop() logs out and detaches the listener, so leaving and re-entering the
 * page builds a fresh connection on each start().
 */
package com.welririo.admin;

import com.welririo.awt.AppletTester;
import com.welririo.server.Server;
import com.welririo.util.DebugLog;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Label;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URL;

public class AdminApplet extends Applet
{
	Administrator admin;
	AdminAdapter adminAdapter;
	AdminLoginPanel adminLoginPanel;
	AdminControlPanel controlPanel;
	String hostName = null;		// Host name, has precedence over CodeBase
	int portNum = Server.ADMIN_PORT;

	/**
	 *  Get an integer associated with a parameter, but return a default value
	 * if the parameter does not exist, or if it cannot be converted to an
	 * integer.
	 */
	protected int getIntegerParameter(String paramName, int defaultValue)
	{
		// For example an absent parameter returns defaultValue, and a value such as "abc" prints
		// the parse error and also returns defaultValue.
		int value = defaultValue;
		String temp = getParameter(paramName);
		if (temp != null)
		{
			try
			{
				value = Integer.parseInt(temp);
			}
			catch (NumberFormatException e)
			{
				System.err.println("Error in " + paramName + " parameter. Caught " + e);
			}
		}
		return value;
    }

	/** Update Java UI when called from HTML. */
	public void start()
	{
		try
		{
			// The current portNum is passed as the default, so without a portnum parameter the
			// field keeps Server.ADMIN_PORT.
			portNum = getIntegerParameter("portnum", portNum);
		}
		catch (NullPointerException e) {}

		// An explicit hostName is kept; otherwise the code base's host is used, and if that is
		// unavailable hostName stays null, which Administrator treats as localhost.
		if (hostName == null)
		{
			try
			{
				URL codeBase = getCodeBase();
				DebugLog.debugln("CodeBase = " + codeBase);
				String temp = codeBase.getHost();
				if (temp != null)
				{
					hostName = temp;
				}
			}
			catch (NullPointerException e) {}
		}

		try
		{
			admin = new Administrator(hostName, portNum);
			admin.addMessageListener(adminAdapter = new AdminAdapter()
			{
				public void enteredRoom(String name, int level)
					throws IOException
				{
					// Only a room entered at level 1 puts the login panel up here.
					if (level == 1)
					{
						setLayout(new FlowLayout());
						add(adminLoginPanel);
						getParent().validate();
						getToolkit().sync();
					}
				}

				public void grantedAdmin(int uid)
				{
					// Granting admin replaces the login panel with the control panel and starts
					// the control panel's polling thread.
					removeAll();
					setLayout(new BorderLayout());
					add("Center", controlPanel);
					controlPanel.start();
					getParent().validate();
					getToolkit().sync();
				}

				public void deniedAdmin(String reason)
				{
					adminLoginPanel.setMessage("Admin Login denied: " + reason);
				}
			});
			// The panels exist before admin.start(), since the listener may use them at once.
			controlPanel = new AdminControlPanel(admin);
			adminLoginPanel = new AdminLoginPanel(admin);
			admin.start();
			add(adminLoginPanel);
		}
		catch (ConnectException ioe)
		{
			// ConnectException must be caught before the broader IOException, since Java rejects a
			// catch already covered by an earlier one; this path leaves an error label where the
			// login panel would be.
			add(new Label("ERROR: Could not connect to Server! Please try again later."));
		}
		catch (IOException ioe)
		{
			System.err.println("Caught " + ioe);
			ioe.printStackTrace();
		}
		// Relayout runs on every path, including failure, so the label or panel becomes visible.
		getParent().validate();
		getToolkit().sync();
	}

	/**************************************************************************/
	/*                               stop()                                   */
	/**************************************************************************/
	/**
	 * Cleanup before leaving page.
	 */
	public void stop()
	{
		try
		{
			if (admin != null)
			{
				// If logout throws, the listener stays attached and admin keeps its value; only
				// the exception is printed.
				admin.requestLogout();
				admin.removeMessageListener(adminAdapter);
			}
			removeAll();
			admin = null;
		}
		catch (IOException ioe)
		{
			System.err.println("Caught " + ioe);
			ioe.printStackTrace();
		}
	}

	public static void main(String[] argv)
	{
		AdminApplet applet = new AdminApplet();
		// Hands the applet to AppletTester with a 700 by 600 size instead of a browser.
		AppletTester.test(applet, 700, 600);
	}

}
