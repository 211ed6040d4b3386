package com.welririo.awt;

/**
 * Shared UI text. The fields are not final, so they can be replaced, but components read them only
 * when they are built (LoginPanel reads SERVER_DISCONNECTED when a login request cannot be sent).
 */
public class StringResources
{
	public static String LOGIN = "Login";
	
	public static String ENTER_NAME = "Enter your Real Name, or a Handle";
	public static String CREATE_NEW_ROOM = "Create New Room";
	public static String JOIN_EXISTING_ROOM = "Join Existing Room";
	public static String SHOW_SCHEDULE = "Show Schedule";
	/**
	 * LobbyPanel appends " (max)" after this text.
	 */
	public static String ROOM_HELP = "Existing rooms show (current_number_of_people). Max is";
	public static String LOOK_AT_SCHEDULE = "If noone else is logged in, then you can look at the schedule.";
	public static String SCHEDULE_HELP = "It shows when other people plan to come back.";
	public static String JOIN_DENIED = "Request to join denied. Name not unique or room full.";
	public static String TYPE_MESSAGE_HERE = "Type message here, then hit ENTER key.";
	public static String EXIT_ROOM = "Exit Room";
	public static String SHOW_MAP = "Show Map";
	public static String HEY = "Hey!";
	
	public static String ENTERING_ROOM = "entering room";
	public static String LEAVING_ROOM = "leaving room";
	public static String SERVER_DISCONNECTED = "SERVER DISCONNECTED!!";

	/**
	 * Sunday comes first, matching the Calendar.DAY_OF_WEEK - 1 indexing in ScheduleDialog.
	 */
	public static String[] DAY_NAMES = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

}
