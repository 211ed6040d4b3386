package com.welririo.admin;

/**
 * Prefixes mark direction: CMD_A_ is sent by the admin client, CMD_S_ by the server, and CMD_AS_
 * goes both ways.
 */
public class AdminGlobals
{
	/**
	 * Admin Login.
	 * Client sends:
	 *  "reqadmin" <password>   - Request admin status.
	 * Host can respond with either:
	 *  "grantadmin" uid        - Let the user login as admin.
	 *  "denyadmin" reason      - Do not grant admin.
	 */
	public static final String CMD_A_REQUEST_ADMIN = "reqadmin";
	/**
	 * The reply to CMD_A_REQUEST_ADMIN, decoded in AdminAdapter.handleMessage.
	 */
	public static final String CMD_S_GRANT_ADMIN = "grantadmin";
	public static final String CMD_S_DENY_ADMIN = "denyadmin";

	/**
	 * Administrator Monitor
	 *  "qmem"   - Query number of bytes of memory.
	 *  "rmem" free total    - Report memory available and total.
	 *  "qclients" - Query number of clients.
	 *  "rclients" current accepted denied max encountered broken seconds - report # clients.
	 */
	public static final String CMD_A_QUERY_MEMORY = "qmem";
	/**
	 * Attribute names written by AdminProtocolWriter must match the names AdminAdapter reads back.
	 */
	public static final String CMD_S_REPORT_MEMORY = "rmem";
	public static final String CMD_A_QUERY_CLIENTS = "qclients";
	public static final String CMD_S_REPORT_CLIENTS = "rclients";

	/**
	 * Administrator Broadcast the message.
	 *  "broadcast" text
	 */
	public static final String CMD_AS_BROADCAST = "broadcast";

	/**
	 * Administrator shutdown
	 * Client request shutdown
	 *  "shutdown"
	 */
	public static final String CMD_A_SHUTDOWN = "shutdown";

}
