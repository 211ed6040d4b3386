/*
 * Builds the admin command strings: each method returns one encoded message, which Administrator
 * passes to write(). Reports use beginMessage, attributes and finishMessage; the short commands go
 * through makeMessage with an optional text or a single attribute.
 */
package com.welririo.admin;

import com.welririo.util.ProtocolWriter;

public class AdminProtocolWriter extends ProtocolWriter
{
	// ==================================================
	// MESSAGE WRITER
	// ==================================================
	/** Send a message that looks like the following:
	 *  "rmem" free="1234567" total="2345678"    - Report memory available and total.
	 */
	public synchronized String reportMemory(long free, long total)
	{
		// Methods are synchronized so the begin, attribute and finish calls of one message cannot
		// interleave with another call on this writer.
		beginMessage(AdminGlobals.CMD_S_REPORT_MEMORY);
		writeAttribute("free", free);
		writeAttribute("total", total);
		return finishMessage();
	}

	/** Send a message that looks like the following:
	 *  "rclients" current="5" accepted="20" denied="3" max="30" - report # clients.
	 */
	public synchronized String reportClients(int current, int accepted, int denied, int max,
								int encountered, int broken, double seconds)
	{
		beginMessage(AdminGlobals.CMD_S_REPORT_CLIENTS);
		writeAttribute("current", current);
		writeAttribute("accepted", accepted);
		writeAttribute("denied", denied);
		writeAttribute("max", max);
		writeAttribute("encountered", encountered);
		writeAttribute("broken", broken);
		// seconds is truncated to whole seconds, e.g. 12.9 becomes 12, which AdminAdapter reads
		// back as 12.0.
		writeAttribute("seconds", (int)seconds);
		return finishMessage();
	}

	/******************************************/
	/************ SHORT MESSAGES **************/
	/******************************************/

	public synchronized String requestAdmin(String password)
	{
		// The password goes as the message text rather than an attribute, the same form used for
		// deny reasons and broadcasts.
		return makeMessage(AdminGlobals.CMD_A_REQUEST_ADMIN, password);
	}

	public synchronized String grantAdmin(int userID)
	{
		// uid is sent as an attribute, which AdminAdapter reads with a default of 0 when absent.
		return makeMessage(AdminGlobals.CMD_S_GRANT_ADMIN, "uid", userID);
	}

	public synchronized String denyAdmin(String reason)
	{
		return makeMessage(AdminGlobals.CMD_S_DENY_ADMIN, reason);
	}

	public synchronized String broadcast(String text)
	{
		return makeMessage(AdminGlobals.CMD_AS_BROADCAST, text);
	}

	public synchronized String requestShutdown()
	{
		return makeMessage(AdminGlobals.CMD_A_SHUTDOWN);
	}

	public synchronized String queryMemory()
	{
		return makeMessage(AdminGlobals.CMD_A_QUERY_MEMORY);
	}

	public synchronized String queryClients()
	{
		return makeMessage(AdminGlobals.CMD_A_QUERY_CLIENTS);
	}

}
