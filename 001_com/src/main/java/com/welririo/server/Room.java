/*
 * Rooms form a tree under a root with no parent; each keeps its members in a Vector, and its child
 * rooms and things in Hashtables keyed by name. Membership changes travel upward: addClient and
 * removeClient notify members subscribed to users and report the new count to the parent through
 * childChanged. A room left with no members and no children is dropped from its parent. Each thing
 * has a lock with one owner and at most one waiting requester, handed on through grantLock and
 * unlockThing.
 */
package com.welririo.server;

import com.welririo.util.Meeting;
import com.welririo.util.ProtocolWriter;
import com.welririo.util.Schedule;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A room on the server: its members, the rooms below it, the things they share and a meeting
 * schedule. A room is one level below its parent. Members subscribed to a list hear its changes.
 */
public class Room
{
	/**
	 * One writer is shared by every room; its builder methods are synchronized, so two rooms
	 * cannot mix the parts of their messages.
	 */
	private static ProtocolWriter writer = new ProtocolWriter();
	private String name;
	private Room parent;
	private int level;
	private int maxClients;	// 0 for no limit
	/**
	 * Members are kept in joining order, and sendToMembers and findMember walk them by index.
	 */
	private Vector clients = new Vector();
	private Hashtable children = new Hashtable();
	private Hashtable things = new Hashtable();
	private Schedule schedule = new Schedule();

	Room( Room parent, String name, int level, int maxClients )
	{
		this.parent = parent;
		this.name = name;
		this.level = level;
		this.maxClients = maxClients;
	}

	public String getName() { return name; }
	public int getMaxClients() { return maxClients; }
	public int getNumClients() { return clients.size(); }
	public int getLevel() { return level; }
	public Room getParent() { return parent; }

	private boolean isFull()
	{
		// With a maximum of 3 and 3 members the room is full; a maximum of 0 never makes it full.
		return (maxClients > 0) && (clients.size() >= maxClients);
	}

	/** Send to the members, all but one (or none if skip is null), that are subscribed (or all if subscription is 0). */
	private void sendToMembers( String text, ClientTracker skip, int subscription ) throws IOException
	{
		for( int i=0; i<clients.size(); i++ )
		{
			ClientTracker member = (ClientTracker) clients.elementAt( i );
			// The skip test compares object identity, and a subscription of 0 reaches every member
			// whatever flags they have set.
			if( (member != skip) && ((subscription == 0) || member.isSubscribed( subscription )) ) member.write( text );
		}
	}

	private ClientTracker findMember( int uid )
	{
		for( int i=0; i<clients.size(); i++ )
		{
			ClientTracker member = (ClientTracker) clients.elementAt( i );
			// The first member with that user ID wins; null means no such member, and sendUser
			// then sends nothing.
			if( member.getUserID() == uid ) return member;
		}
		return null;
	}

	/** Move a client here from its current room. */
	void addClient( ClientTracker client ) throws IOException
	{
		client.setRoom( this );
		// Clearing every subscription bit means the client hears no list updates in this room
		// until it asks for a list here.
		client.clearSubscription( ~0 );
		// When the room already has members, the newcomer and each existing member are marked as
		// having met someone, which logoutClient counts as an encounter.
		if( !clients.isEmpty() ) client.setEncountered( true );
		for( int i=0; i<clients.size(); i++ ) ((ClientTracker) clients.elementAt( i )).setEncountered( true );
		clients.addElement( client );
		// The newcomer gets its own entered message, and the others get an add-user notice that
		// skips the newcomer.
		client.write( writer.enteredRoom( name, level ) );
		sendToMembers( writer.addUser( client.getName(), client.getUserID() ), client, ClientTracker.SUBSCRIBE_USERS );
		// The parent's members who are subscribed to rooms see the new head count; the root has no
		// parent to tell.
		if( parent != null ) parent.childChanged( this );
	}

	void removeClient( ClientTracker client ) throws IOException
	{
		// The client is removed first, so the delete-user notice, sent with no one skipped, does
		// not reach the client that is leaving.
		clients.removeElement( client );
		client.write( writer.exitedRoom( name, level ) );
		sendToMembers( writer.deleteUser( client.getName(), client.getUserID() ), null, ClientTracker.SUBSCRIBE_USERS );
		Enumeration e = things.elements();
		while( e.hasMoreElements() )
		{
			Thing thing = (Thing) e.nextElement();
			// A departing client stops waiting for any lock, and each lock it holds is released,
			// passing to a waiting member if there is one.
			if( thing.requester == client ) thing.requester = null;
			if( thing.owner == client ) unlockThing( client, thing.getName() );
		}
		// The root is never removed from anything.
		if( parent == null ) return;
		// A room with no members and no child rooms is dropped from its parent and announced as
		// deleted; otherwise only its new count is sent.
		if( clients.isEmpty() && children.isEmpty() )
		{
			parent.children.remove( name );
			parent.sendToMembers( writer.deleteRoom( name ), null, ClientTracker.SUBSCRIBE_ROOMS );
		}
		else parent.childChanged( this );
	}

	private void childChanged( Room child ) throws IOException
	{
		sendToMembers( writer.updateRoom( child.getName(), child.getMaxClients(), child.getNumClients() ), null, ClientTracker.SUBSCRIBE_ROOMS );
	}

	// ROOMS =====================================================
	void joinNewRoom( ClientTracker client, String roomName, int max, int flags ) throws IOException
	{
		// A duplicate name is denied rather than replacing the existing child.
		if( children.get( roomName ) != null )
		{
			client.denyRoom( roomName );
			return;
		}
		Room child = new Room( this, roomName, level + 1, max );
		children.put( roomName, child );
		// The room is announced with 0 members before the creator joins; addClient then sends the
		// count of 1 through childChanged.
		sendToMembers( writer.addRoom( roomName, max, 0 ), null, ClientTracker.SUBSCRIBE_ROOMS );
		child.addClient( client );
	}

	/** Join the room below this one, creating it if it does not exist. */
	void joinRoom( ClientTracker client, String roomName, int max, int flags ) throws IOException
	{
		if( children.get( roomName ) == null ) joinNewRoom( client, roomName, max, flags );
		else joinOldRoom( client, roomName );
	}

	void joinOldRoom( ClientTracker client, String roomName ) throws IOException
	{
		Room child = (Room) children.get( roomName );
		// Denied when the name is unknown or the child has reached its limit.
		if( (child == null) || child.isFull() ) client.denyRoom( roomName );
		else child.addClient( client );
	}

	// LISTS =====================================================
	void sendRoomList( ClientTracker client ) throws IOException
	{
		// Subscribing before the list is sent means later room adds and updates also reach this
		// client.
		client.setSubscription( ClientTracker.SUBSCRIBE_ROOMS );
		Enumeration e = children.elements();
		while( e.hasMoreElements() ) client.addRoom( (Room) e.nextElement() );
		client.endList();
	}

	void sendUserList( ClientTracker client ) throws IOException
	{
		client.setSubscription( ClientTracker.SUBSCRIBE_USERS );
		for( int i=0; i<clients.size(); i++ ) client.addUser( (ClientTracker) clients.elementAt( i ) );
		client.endList();
	}

	void sendThingList( ClientTracker client ) throws IOException
	{
		client.setSubscription( ClientTracker.SUBSCRIBE_THINGS );
		Enumeration e = things.elements();
		while( e.hasMoreElements() ) client.addThing( (Thing) e.nextElement() );
		client.endList();
	}

	/** Send the known locations of the members; members whose location is not known yet are skipped. */
	void requestUserLocations( ClientTracker client ) throws IOException
	{
		client.setSubscription( ClientTracker.SUBSCRIBE_LOCATIONS );
		for( int i=0; i<clients.size(); i++ )
		{
			ClientTracker member = (ClientTracker) clients.elementAt( i );
			if( member.getLocation() != null ) client.sendLocation( member );
		}
		client.endList();
	}

	void sendUserLocation( ClientTracker client ) throws IOException
	{
		// A client with no location yet sends nothing; each member subscribed to locations gets
		// it, including the client itself if it is subscribed.
		if( client.getLocation() == null ) return;
		for( int i=0; i<clients.size(); i++ )
		{
			ClientTracker member = (ClientTracker) clients.elementAt( i );
			if( member.isSubscribed( ClientTracker.SUBSCRIBE_LOCATIONS ) ) member.sendLocation( client );
		}
	}

	// RELAY =====================================================
	void sendChat( ClientTracker client, int flags, String text ) throws IOException
	{
		// Chat reaches every member, the sender included.
		sendToMembers( writer.chat( client.getUserID(), flags, text ), null, 0 );
	}

	void sendAll( ClientTracker client, String text ) throws IOException
	{
		sendToMembers( writer.relay( "sendall", client.getUserID(), text ), null, 0 );
	}

	void sendOthers( ClientTracker client, String text ) throws IOException
	{
		// Identical to sendAll except that the sender is skipped.
		sendToMembers( writer.relay( "sendothers", client.getUserID(), text ), client, 0 );
	}

	void sendUser( ClientTracker client, int uid, String text ) throws IOException
	{
		ClientTracker target = findMember( uid );
		// An unknown user ID drops the text without any reply.
		if( target != null ) target.write( writer.relay( "senduser", client.getUserID(), text ) );
	}

	// THINGS ====================================================
	/** Create a thing locked by the client; denied if one of that name exists. */
	void lockNewThing( ClientTracker client, String thingName, String content ) throws IOException
	{
		if( things.get( thingName ) != null )
		{
			client.denyThing( thingName );
			return;
		}
		// The new thing starts unlocked and is announced to thing subscribers, so lockThing then
		// finds no owner and grants the lock to the creator at once.
		things.put( thingName, new Thing( thingName, content ) );
		sendToMembers( writer.addThing( thingName ), null, ClientTracker.SUBSCRIBE_THINGS );
		lockThing( client, thingName );
	}

	/** Get the content of an existing thing, then ask for its lock. */
	void lockOldThing( ClientTracker client, String thingName ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		if( thing == null )
		{
			client.noThing( thingName );
			return;
		}
		// The requester gets the current content before the lock outcome, so it has the data even
		// if the owner refuses.
		client.write( writer.thing( "modifything", thingName, thing.content ) );
		lockThing( client, thingName );
	}

	/** A free thing is granted at once; an owned one is asked of its owner. */
	void lockThing( ClientTracker client, String thingName ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		if( thing == null ) client.noThing( thingName );
		else if( (thing.owner == null) || (thing.owner == client) ) grantLock( thing, client );
		else
		{
			// Only one requester is kept; a later request replaces the earlier one.
			thing.requester = client;
			thing.owner.write( writer.askLock( thingName ) );
		}
	}

	private void grantLock( Thing thing, ClientTracker client ) throws IOException
	{
		// A grant clears the waiting requester and is announced to every member whatever they
		// subscribe to.
		thing.owner = client;
		thing.requester = null;
		sendToMembers( writer.grantLock( thing.getName(), client.getUserID() ), null, 0 );
	}

	/** The owner lets go: the lock passes to a waiting member, else the thing is free. */
	void unlockThing( ClientTracker client, String thingName ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		if( (thing == null) || (thing.owner != client) ) return;
		// Example: A owns and B waits; when A unlocks, B becomes owner with a grant broadcast.
		// With nobody waiting, the thing becomes free.
		if( thing.requester != null ) grantLock( thing, thing.requester );
		else
		{
			thing.owner = null;
			sendToMembers( writer.thing( "unlockthing", thingName, null ), null, 0 );
		}
	}

	/** The owner refuses to hand the lock to the member who asked. */
	void denyLock( ClientTracker client, String thingName ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		// Only the owner can refuse, and only while someone is waiting.
		if( (thing == null) || (thing.owner != client) || (thing.requester == null) ) return;
		thing.requester.write( writer.denyLock( thingName, client.getUserID() ) );
		thing.requester = null;
	}

	/** Only the owner may change a thing; the others hear the new content. */
	void modifyThing( ClientTracker client, String thingName, String content ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		if( thing == null ) client.noThing( thingName );
		else if( thing.owner != client ) client.denyThing( thingName );
		else
		{
			thing.content = content;
			// The owner is skipped because it already has the new content.
			sendToMembers( writer.thing( "modifything", thingName, content ), client, 0 );
		}
	}

	void deleteThing( ClientTracker client, String thingName ) throws IOException
	{
		Thing thing = (Thing) things.get( thingName );
		if( thing == null ) client.noThing( thingName );
		else if( thing.owner != client ) client.denyThing( thingName );
		else things.remove( thingName );
	}

	// SCHEDULE ==================================================
	void requestMeetingList( ClientTracker client ) throws IOException
	{
		// The schedule is purged against the current time before listing, and the list ends with
		// an endmeetings line even when it is empty.
		schedule.purge( new Date() );
		Enumeration e = schedule.getMeetings();
		while( e.hasMoreElements() )
		{
			Meeting meeting = (Meeting) e.nextElement();
			client.write( writer.meeting( meeting.getDate(), meeting.getCount() ) );
		}
		client.write( writer.makeMessage( "endmeetings" ) );
	}

	void joinMeeting( ClientTracker client, Date when ) throws IOException
	{
		schedule.joinMeeting( when );
	}
}
