package com.welririo.admin;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;
import com.welririo.util.WelririoMessage;

import java.io.IOException;

/**
 * Receive Messages from Server.
 * Admin Messages handled here are:
 *  "rmem"       - Memory report.
 *  "rclients"   - Client report.
 *  "grantadmin" - Login as admin granted, with uid.
 *  "denyadmin"  - Admin not granted, content holds the reason.
 * Other messages are passed to ClientAdapter.
 */
public class AdminAdapter extends ClientAdapter
{
	/**
	 * These hooks do nothing here, so subclasses override only the reports they care about.
	 */
	public void grantedAdmin(int uid)
	{
	}

	public void deniedAdmin(String reason)
	{
	}

	public void reportedMemory(long free, long total)
	{
	}

	public void reportedClients(int current, int accepted, int denied, int max,
								int encountered, int broken, double seconds)
	{
	}

	/** Process messages from server. Return TRUE if handled, FALSE if not. */
	public boolean handleMessage(Client client, WelririoMessage message)
		throws IOException
	{
		// A missing attribute falls back to the given default, so an absent field reads as 0 (or
		// 0.0 for seconds), not as an error.
		if (message.command.equals(AdminGlobals.CMD_S_REPORT_MEMORY))
		{
			long free = (long) message.get("free", 0.0);
			long total = (long) message.get("total", 0.0);
			reportedMemory(free, total);
		}
		else if (message.command.equals(AdminGlobals.CMD_S_REPORT_CLIENTS))
		{
			int current = message.get("current", 0);
			int accepted = message.get("accepted", 0);
			int denied = message.get("denied", 0);
			int max = message.get("max", 0);
			int encountered = message.get("encountered", 0);
			int broken = message.get("broken", 0);
			double seconds = message.get("seconds", 0.0);
			reportedClients(current, accepted, denied, max, encountered, broken, seconds);
		}
		else if (message.command.equals(AdminGlobals.CMD_S_GRANT_ADMIN))
		{
			int uid = message.get("uid", 0);
			grantedAdmin(uid);
		}
		else if (message.command.equals(AdminGlobals.CMD_S_DENY_ADMIN))
		{
			// The deny reason travels as message content, not as a named attribute.
			deniedAdmin(message.content);
		}
		else
		{
			// Commands that are not admin commands are left to ClientAdapter, whose result decides
			// whether the message counts as handled.
			return super.handleMessage(client, message);
		}
		return true;
	}
}
