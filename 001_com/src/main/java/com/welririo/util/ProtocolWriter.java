/*
 * Every builder follows the same sequence: beginMessage opens a fresh buffer with the command,
 * writeAttribute appends escaped name="value" pairs, and finishMessage closes the tag, appends the
 * escaped content and drops the buffer. Public methods hold the instance lock across that whole
 * sequence, and their nested calls re-enter the same lock. Numbers are written through the String
 * form of writeAttribute, and a null value or content becomes empty. unescape reverses the six
 * entities that escape writes.
 */
package com.welririo.util;

import java.util.Date;

/**
 * Builds the protocol messages that client and server send, one line each:
 *  <command name="value" ...>content
 * Values and content are escaped so that any text survives the line framing.
 * A message is built over several calls (begin, attributes, finish), so the methods are
 * synchronized to keep concurrent messages from mixing.
 */
public class ProtocolWriter
{
	/**
	 * Holds the single message under construction and is null between messages, so writeAttribute
	 * or finishMessage outside a begin–finish pair throws a NullPointerException.
	 */
	private StringBuffer buffer;

	public static String escape( String text )
	{
		// Null is written as an empty string, so a null value gives name="" and null content gives
		// nothing after the tag.
		if( text == null ) return "";
		StringBuffer escaped = new StringBuffer();
		for( int i=0; i<text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
				// The ampersand is escaped too, so text that already contains an entity survives:
				// "a&lt;b" becomes "a&amp;lt;b".
				case '&': escaped.append( "&amp;" ); break;
				case '<': escaped.append( "&lt;" ); break;
				case '>': escaped.append( "&gt;" ); break;
				case '"': escaped.append( "&quot;" ); break;
				// Line breaks are encoded because a message is one line, and writeSocket ends each
				// message with a newline.
				case '\n': escaped.append( "&#10;" ); break;
				case '\r': escaped.append( "&#13;" ); break;
				default: escaped.append( c );
			}
		}
		return escaped.toString();
	}

	public static String unescape( String text )
	{
		// The ampersand entity is replaced last, so "&amp;lt;" comes back as the literal text
		// "&lt;" rather than "<".
		return text.replace( "&lt;", "<" ).replace( "&gt;", ">" ).replace( "&quot;", "\"" )
			.replace( "&#10;", "\n" ).replace( "&#13;", "\r" ).replace( "&amp;", "&" );
	}

	// ==================================================
	// MESSAGE BUILDER
	// ==================================================
	protected synchronized void beginMessage( String command )
	{
		// Starting a new buffer discards any unfinished message.
		buffer = new StringBuffer( "<" + command );
	}

	protected synchronized void writeAttribute( String name, String value )
	{
		// Example: name "a" with value x"y appends  a="x&quot;y".
		buffer.append( " " + name + "=\"" + escape( value ) + "\"" );
	}

	protected synchronized void writeAttribute( String name, int value )
	{
		writeAttribute( name, Integer.toString( value ) );
	}

	protected synchronized void writeAttribute( String name, long value )
	{
		writeAttribute( name, Long.toString( value ) );
	}

	protected synchronized void writeAttribute( String name, double value )
	{
		writeAttribute( name, Double.toString( value ) );
	}

	protected synchronized String finishMessage()
	{
		return finishMessage( null );
	}

	protected synchronized String finishMessage( String content )
	{
		// With no attributes and null content, makeMessage("endlist") gives "<endlist>".
		String text = buffer.append( ">" ).append( escape( content ) ).toString();
		buffer = null;
		return text;
	}

	public synchronized String makeMessage( String command )
	{
		beginMessage( command );
		return finishMessage();
	}

	public synchronized String makeMessage( String command, String content )
	{
		beginMessage( command );
		return finishMessage( content );
	}

	public synchronized String makeMessage( String command, String name, int value )
	{
		beginMessage( command );
		writeAttribute( name, value );
		return finishMessage();
	}

	private synchronized String named( String command, String name )
	{
		beginMessage( command );
		writeAttribute( "name", name );
		return finishMessage();
	}

	private synchronized String named( String command, String name, String attribute, int value )
	{
		beginMessage( command );
		writeAttribute( "name", name );
		writeAttribute( attribute, value );
		return finishMessage();
	}

	// ==================================================
	// CLIENT TO SERVER
	// ==================================================
	public synchronized String requestLogin( String name )
	{
		// The login name travels as content, not as an attribute.
		return makeMessage( "requestlogin", name );
	}

	/** "joinroom" or "joinnewroom" for a room below the room at the given level. */
	public synchronized String joinRoom( String command, String name, int level, int maxClients, int flags )
	{
		// The room name goes in the content after the attributes, for example <joinroom level="0"
		// maxclients="8" flags="0">lobby.
		beginMessage( command );
		writeAttribute( "level", level );
		writeAttribute( "maxclients", maxClients );
		writeAttribute( "flags", flags );
		return finishMessage( name );
	}

	/** "locknewthing", "lockthing", "unlockthing", "grantlock" or "modifything" with optional content. */
	public synchronized String thing( String command, String name, String content )
	{
		beginMessage( command );
		writeAttribute( "name", name );
		return finishMessage( content );
	}

	public synchronized String sendChat( String text, int flags )
	{
		beginMessage( "chat" );
		writeAttribute( "flags", flags );
		return finishMessage( text );
	}

	// ==================================================
	// SERVER TO CLIENT
	// ==================================================
	public synchronized String grantLogin( int uid )
	{
		return makeMessage( "grantlogin", "uid", uid );
	}

	public synchronized String denyLogin( String reason )
	{
		return makeMessage( "denylogin", reason );
	}

	public synchronized String enteredRoom( String name, int level )
	{
		// For example, enteredRoom("lobby", 1) gives <enteredroom name="lobby" level="1">.
		return named( "enteredroom", name, "level", level );
	}

	public synchronized String exitedRoom( String name, int level )
	{
		return named( "exitedroom", name, "level", level );
	}

	public synchronized String denyRoom( String name )
	{
		return named( "denyroom", name );
	}

	public synchronized String addRoom( String name, int maxClients, int numClients )
	{
		return room( "addroom", name, maxClients, numClients );
	}

	public synchronized String updateRoom( String name, int maxClients, int numClients )
	{
		return room( "updateroom", name, maxClients, numClients );
	}

	private synchronized String room( String command, String name, int maxClients, int numClients )
	{
		beginMessage( command );
		writeAttribute( "name", name );
		// Both the room's limit and its current member count are sent, so clients can tell whether
		// it is full.
		writeAttribute( "max", maxClients );
		writeAttribute( "num", numClients );
		return finishMessage();
	}

	public synchronized String deleteRoom( String name )
	{
		return named( "deleteroom", name );
	}

	public synchronized String addUser( String name, int uid )
	{
		return named( "adduser", name, "uid", uid );
	}

	public synchronized String deleteUser( String name, int uid )
	{
		return named( "deleteuser", name, "uid", uid );
	}

	public synchronized String endList()
	{
		return makeMessage( "endlist" );
	}

	public synchronized String addThing( String name )
	{
		return named( "addthing", name );
	}

	public synchronized String noThing( String name )
	{
		return named( "nothing", name );
	}

	public synchronized String denyThing( String name )
	{
		return named( "denything", name );
	}

	public synchronized String grantLock( String name, int uid )
	{
		return named( "grantlock", name, "uid", uid );
	}

	public synchronized String denyLock( String name, int uid )
	{
		return named( "denylock", name, "uid", uid );
	}

	public synchronized String askLock( String name )
	{
		return named( "asklock", name );
	}

	/** Relay data from a user: command "sendall", "sendothers", "senduser" or "sendself". */
	public synchronized String relay( String command, int uid, String content )
	{
		beginMessage( command );
		// The sender's user ID lets receivers tell who relayed the content.
		writeAttribute( "uid", uid );
		return finishMessage( content );
	}

	public synchronized String chat( int uid, int flags, String text )
	{
		beginMessage( "chat" );
		writeAttribute( "uid", uid );
		writeAttribute( "flags", flags );
		return finishMessage( text );
	}

	public synchronized String sendTime( long msec )
	{
		beginMessage( "time" );
		// The time in milliseconds goes through the long form, so it is not cut to an int.
		writeAttribute( "ms", msec );
		return finishMessage();
	}

	public synchronized String sendLocation( int uid, ClientLocation location )
	{
		beginMessage( "userxy" );
		writeAttribute( "uid", uid );
		// Coordinates are written with Double.toString; the location must not be null, or a
		// NullPointerException is thrown.
		writeAttribute( "lat", location.latitude );
		writeAttribute( "lon", location.longitude );
		return finishMessage();
	}

	/** One entry of the meeting list; the list ends with "endmeetings". */
	public synchronized String meeting( Date when, int count )
	{
		beginMessage( "meeting" );
		// The date is sent in whole minutes since 1970 UTC: a getTime of 150000 ms gives mutc="2",
		// because the division drops the remainder.
		writeAttribute( "mutc", (int) (when.getTime() / 60000) );
		writeAttribute( "count", count );
		return finishMessage();
	}
}
