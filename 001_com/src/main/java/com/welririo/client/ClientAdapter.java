/*
 * Client passes each message to handleMessage, which reads name and uid up front and calls the
 * matching empty hook. Subclasses either override hooks or override handleMessage and fall back to
 * super for other commands, as MeetingSchedule does. Unknown commands return false.
 */
package com.welririo.client;

import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.util.Date;

/**
 * Decodes the server's messages into calls of the hooks below, which do nothing here, so
 * subclasses override only the ones they care about.
 */
public class ClientAdapter implements WelririoMessageListener
{
	/**
	 * The hooks declare IOException so that overrides can answer the server through the client.
	 */
	public void grantedLogin( int uid ) throws IOException {}
	public void deniedLogin( String reason ) throws IOException {}
	public void enteredRoom( String name, int level ) throws IOException {}
	public void exitedRoom( String name, int level ) throws IOException {}
	public void addedRoom( String name, int numClients, int maxClients ) throws IOException {}
	public void updatedRoom( String name, int numClients, int maxClients ) throws IOException {}
	public void deletedRoom( String name ) throws IOException {}
	public void deniedRoom( String name ) throws IOException {}
	public void addedUser( int uid, String name ) throws IOException {}
	public void deletedUser( int uid, String name ) throws IOException {}
	public void sentAll( int uid, String data ) throws IOException {}
	public void gotTime( Date date ) throws IOException {}
	public void modifiedThing( String name, String content ) throws IOException {}
	public void grantedLock( String name, int uid ) throws IOException {}
	public void deniedLock( String name, int uid ) throws IOException {}
	public void unlockedThing( String name ) throws IOException {}
	public void askedForLock( String name ) throws IOException {}
	public void sentBroadcast( String text ) throws IOException {}
	/**
	 * handleMessage never calls this hook; Client.gotStop calls it directly when the connection
	 * ends.
	 */
	public void serverDown( Client client ) {}

	/** @return true if the message was one of those decoded here */
	public boolean handleMessage( Client client, WelririoMessage message ) throws IOException
	{
		String command = message.command;
		// name and uid are read for every command, and uid falls back to 0 when the message lacks
		// one.
		String name = message.get( "name" );
		int uid = message.get( "uid", 0 );
		// For "time", a non-numeric ms field makes Long.parseLong throw NumberFormatException out
		// of this method. Room levels here default to 0 when missing.
		if( command.equals( "grantlogin" ) ) grantedLogin( uid );
		else if( command.equals( "denylogin" ) ) deniedLogin( message.content );
		else if( command.equals( "enteredroom" ) ) enteredRoom( name, message.get( "level", 0 ) );
		else if( command.equals( "exitedroom" ) ) exitedRoom( name, message.get( "level", 0 ) );
		else if( command.equals( "addroom" ) ) addedRoom( name, message.get( "num", 0 ), message.get( "max", 0 ) );
		else if( command.equals( "updateroom" ) ) updatedRoom( name, message.get( "num", 0 ), message.get( "max", 0 ) );
		else if( command.equals( "deleteroom" ) ) deletedRoom( name );
		else if( command.equals( "denyroom" ) ) deniedRoom( name );
		else if( command.equals( "adduser" ) ) addedUser( uid, name );
		else if( command.equals( "deleteuser" ) ) deletedUser( uid, name );
		else if( command.equals( "sendall" ) ) sentAll( uid, message.content );
		else if( command.equals( "time" ) ) gotTime( new Date( Long.parseLong( message.get( "ms" ) ) ) );
		else if( command.equals( "modifything" ) ) modifiedThing( name, message.content );
		else if( command.equals( "grantlock" ) ) grantedLock( name, uid );
		else if( command.equals( "denylock" ) ) deniedLock( name, uid );
		else if( command.equals( "unlockthing" ) ) unlockedThing( name );
		else if( command.equals( "asklock" ) ) askedForLock( name );
		else if( command.equals( "broadcast" ) ) sentBroadcast( message.content );
		else return false;
		// True means the command was recognised, even if the hook it called does nothing.
		return true;
	}
}
