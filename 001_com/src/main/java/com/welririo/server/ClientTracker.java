/*
 * Represents one connected client on the server side, between its socket and the server's message
 * queue. Each incoming event (start, parsed message, timeout, exception or stop) is wrapped in a
 * ClientMessage and posted to the server. The server later hands messages back to processMessage,
 * where commands are answered directly or forwarded to the Room the client is in. Outgoing text is
 * never written straight to the socket: write queues it for the inner WriteThread, which sends it
 * in order and closes the socket when it ends.
 */
package com.welririo.server;

import com.welririo.util.ClientBase;
import com.welririo.util.ClientLocation;
import com.welririo.util.DebugLog;
import com.welririo.util.TextTools;
import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.net.Socket;
import java.util.Date;

//=============================================================
/**
* This class is a server-side representation of a client.
* It stores information about the client.
* It is the network record (subroutine of server) for a client.
* It keeps a separate thread for writing to the client.
* It also forwards the client's reads outside of this object.
* @see ClientBase
*/
public class ClientTracker extends ClientBase
{

	/**
	 * Most commands in processMessage call into this room, so they need the client to have been
	 * placed in a room first.
	 */
	private Room room = null;
	private long loginTime; // when the client logged in
	private boolean encounteredOthers = false;
	private WriteThread writeThread;

    /**
     * Set at construction and refreshed by every incoming message, echoes included.
     */
    private long lastMessageTime = System.currentTimeMillis();
    private ClientLocation location;
    /**
     * Keeps getLocation from asking the server for a lookup more than once while no location has
     * arrived.
     */
    private boolean locationRequestPending = false;
    /**
     * Bit set of the SUBSCRIBE_ flags below; each flag is a separate bit, so several can be held
     * at once.
     */
    private int subscriptions;
	public static final int SUBSCRIBE_ROOMS = 0x0001;
	public static final int SUBSCRIBE_USERS = 0x0002;
	public static final int SUBSCRIBE_THINGS = 0x0004;
	public static final int SUBSCRIBE_LOCATIONS = 0x0008;
    Server server;

//=============================================================
    public ClientTracker( Server server, int id, Socket socket, int timeoutMSec ) throws IOException
    {
        this.server = server;
		writeThread = new WriteThread();
		setUserID( id );
		setSocket( socket, timeoutMSec );
		loginTime = System.currentTimeMillis();
    }
    
	public void start()
	{
		// The writer is started first, so its queue is already being drained when the inherited
		// start begins reading.
		writeThread.start();
		super.start();
	}
	
	public void stop()
	{
		// abort ends the writer at once and drops anything still queued, unlike exitWhenDone,
		// which lets the queue drain first.
		writeThread.abort();
		super.stop();
	}
	
	public void exitWhenDone()
	{
		writeThread.exitWhenDone();
	}
    
    protected boolean hasReceivedMessageSince( long eraTimeMSec )
    {
        // True when the last message arrived at or after the given time. For example, era 5000
        // with a last message at 5200 gives -200, so true; a last message at 4900 gives 100, so
        // false.
        return (( eraTimeMSec - lastMessageTime ) <= 0 );
    }

	/* @return when the user logged in in milliseconds since 1970 */
	protected long getLoginTime()
	{
		return loginTime;
	}
	
	/* @return true iff this client has been marked as having encountered others */
	protected boolean getEncountered()
	{
		return encounteredOthers;
	}
//=============================================================
	protected void setEncountered( boolean value )
	{
		encounteredOthers = value;
	}
/**
* SUBSCRIBE_ROOMS, SUBSCRIBE_USERS, SUBSCRIBE_THINGS or SUBSCRIBE_LOCATIONS
*/
	void setSubscription( int id )
	{
		// ORs the bits in, so with ROOMS set, adding USERS gives 0x0003; setting a flag twice
		// changes nothing.
		subscriptions |= id;
	}
/**
* SUBSCRIBE_ROOMS, SUBSCRIBE_USERS, SUBSCRIBE_THINGS or SUBSCRIBE_LOCATIONS
*/
	void clearSubscription( int id )
	{
		// Clears only the given bits, so 0x0003 with SUBSCRIBE_ROOMS cleared leaves 0x0002.
		subscriptions &= ~id;
	}

/**
* SUBSCRIBE_ROOMS, SUBSCRIBE_USERS, SUBSCRIBE_THINGS or SUBSCRIBE_LOCATIONS
*/
	boolean isSubscribed( int id )
	{
		// With a combined mask such as 0x0003, this is true if any one of its bits is set, not
		// only if all are.
		if( (subscriptions & id) != 0 ) return true;
		return false;
	}

	void setRoom( Room room )
		throws IOException
	{
		// The old room is asked to drop this client before the new room is recorded.
		leaveCurrentRoom();
		this.room = room;
	}
//=============================================================
	Room getRoom()
	{
		return room;
	}

//=============================================================
	void leaveCurrentRoom()
		throws IOException
	{
		if( room != null )
		{
			room.removeClient( this );
			room = null;
		}
	}

//=============================================================
	public void cleanup()
	{
		debugln( 117, "ClientTracker.cleanup()" );
		if( room != null )
		{
			try
			{
				leaveCurrentRoom();
			}
			catch( IOException le )
			{
				debugln( 117, "ClientTracker caught " + le );
			}
		}
		// The writer is told to finish rather than aborted, so anything already queued still goes
		// out before the socket closes. The server is told of the logout only after this client
		// has left its room.
		exitWhenWriteDone();
        server.logoutClient( this );
		setActive( false );
		
	}

//=============================================================
	void grantLogin()
		throws IOException
	{
		write( writer.grantLogin( getUserID() ) );
	}
	
	void denyLogin( String msg )
		throws IOException
	{
		write( writer.denyLogin( msg ) );
	}
	
	void denyThing( String name ) throws IOException
	{
		write( writer.denyThing( name ) );
	}

	void denyRoom( String name ) throws IOException
	{
		write( writer.denyRoom( name ) );
	}

	void noThing( String name ) throws IOException
	{
		write( writer.noThing( name ) );
	}

	void grantLock( String name, int who ) throws IOException
	{
		write( writer.grantLock( name, who ) );
	}
	
	/* routines for building lists */
	/***********************************************/
	void addRoom( Room child )
		throws IOException
	{
		write( writer.addRoom( child.getName(), child.getMaxClients(), child.getNumClients() ) );
	}

	void addUser( ClientTracker other )
		throws IOException
	{
		write( writer.addUser( other.getName(), other.getUserID() ) );
	}

	void addThing( Thing thing )
		throws IOException
	{
		write( writer.addThing( thing.getName() ) );
	}

	/**
	 * Marks the end of a list built from addRoom, addUser or addThing calls.
	 */
	void endList()
		throws IOException
	{
		write( writer.endList() );
	}

	void sendTime()
		throws IOException
	{
		write( writer.sendTime( System.currentTimeMillis() ) );
	}
	/***********************************************/


//=============================================================
	public void processMessage( WelririoMessage message ) throws IOException
	{
		// Echo traffic is logged at debug level 104 and everything else at 114.
		String debugText = "got: " + message;
		if( message.command.equals( "reqecho" ) )
		{
            replyEcho( message.content );
			debugln( 104, debugText );
		}
		else if( message.command.equals( "echo" ) )
		{
			// An incoming echo is only logged; no reply is sent.
			debugln( 104, debugText );
		}
		else
		{
			debugln( 114, debugText );
			if( message.command.equals( "sync" ))
			{
				sendSync( message.content );
			}
			else if( message.command.equals( "modifything" ))
			{
				String thingName = message.get( "name" );
				room.modifyThing( this, thingName, message.content );
			}
			else if( message.command.equals( "chat" ))
			{
				// flags defaults to 0 when the message has no flags field.
				int flags = message.get( "flags", 0 );
				debugln( 99, "Chat: " + room.getName() + ", " + message.content );
				room.sendChat( this, flags, message.content );
			}
			else if( message.command.equals( "sendall" ))
			{
				room.sendAll( this, message.content );
			}
			else if( message.command.equals( "sendothers" ))
			{
				room.sendOthers( this, message.content );
			}
			else if( message.command.equals( "senduser" ))
			{
				int targetID = message.get( "uid", 0 );
				room.sendUser( this, targetID, message.content );
			}
			else if( message.command.equals( "sendself" ))
			{
				sendSelf( message.content );
			}
			
			else if( message.command.equals( "locknewthing" ))
			{
				String thingName = message.get( "name" );
				room.lockNewThing( this, thingName, message.content );
			}
	
			else if( message.command.equals( "lockoldthing" ))
			{
				String thingName = message.get( "name" );
				room.lockOldThing( this, thingName );
			}

			else if( message.command.equals( "lockthing" ))
			{
				String thingName = message.get( "name" );
				room.lockThing( this, thingName );
			}
			
			else if( message.command.equals( "unlockthing" ))
			{
				String thingName = message.get( "name" );
				room.unlockThing( this, thingName );
			}

			else if( message.command.equals( "denylock" ))
			{
				String thingName = message.get( "name" );
				room.denyLock( this, thingName );
			}
			
			else if( message.command.equals( "grantlock" ))
			{
				String thingName = message.get( "name" );
				room.unlockThing( this, thingName );
			}

			else if( message.command.equals( "deletething" ))
			{
				String thingName = message.get( "name" );
				room.deleteThing( this, thingName );
			}

			else if( message.command.equals( "validate" ))
			{
				// A failed check closes the socket; a passing one calls requestValidation.
				if( ! checkValidationMessage( message.content ) ){
					closeSocket( "Validation failed" );
				} else {
					requestValidation();
				}
			}
			else if( message.command.equals( "joinnewroom" ))
			{
				// The level defaults to the room's own level, so a message without one always
				// passes the check below. A mismatch means client and server disagree about the
				// level, and the join is refused with denyRoom.
				int level = message.get( "level", room.getLevel() );
				int maxClients = message.get( "maxclients", 0 );
				int flags = message.get( "flags", 0 );
				// Room names go through TextTools.makeSafe before they are used or echoed back in
				// a denial.
				String safeName = TextTools.makeSafe( message.content );
				if( level != room.getLevel() )
				{
					denyRoom( safeName );
				}
				else
				{
					room.joinNewRoom( this, safeName, maxClients, flags );
				}
			}
			else if( message.command.equals( "joinroom" ))
			{
				int level = message.get( "level", room.getLevel() );
				int maxClients = message.get( "maxclients", 0 );
				int flags = message.get( "flags", 0 );
				String safeName = TextTools.makeSafe( message.content );
				if( level != room.getLevel() )
				{
					denyRoom( safeName );
				}
				else
				{
					room.joinRoom( this, safeName, maxClients, flags );
				}
			}
			else if( message.command.equals( "joinoldroom" ))
			{
				int level = message.get( "level", room.getLevel() );
				String safeName = TextTools.makeSafe( message.content );
				if( level != room.getLevel() )
				{
					denyRoom( safeName );
				}
				else
				{
					room.joinOldRoom( this, safeName );
				}
			}
			else if( message.command.equals( "leaveroom" ))
			{
				// Here the default is -1, so a leaveroom without a level only logs a warning
				// unless the room's level is itself -1.
				int clientLevel = message.get( "level", -1 );
				int serverLevel = room.getLevel();
				if( clientLevel == serverLevel )
				{
					// With no parent room, nothing happens and the client stays where it is.
					Room parent = room.getParent();
					if( parent != null ) {
						parent.addClient( this );
					}
				} else {
					System.err.println( "WARNING - got CMD_C_LEAVE_ROOM but clientLevel = " + clientLevel
						+ ", serverLevel = " + serverLevel );
				}
			}
			else if( message.command.equals( "listrooms" ))
			{
				room.sendRoomList( this );
			}
			else if( message.command.equals( "listusers" ))
			{
				room.sendUserList( this );
			}
			else if( message.command.equals( "requserxy" ))
			{
				room.requestUserLocations( this );
			}
			else if( message.command.equals( "userxy" ))
			{
				// The reported location is stored before the room passes it on, so the update
				// carries the new values; a missing lat or lon becomes 0.0.
				setLocation( message );
				room.sendUserLocation( this );
			}
			else if( message.command.equals( "listthings" ))
			{
				room.sendThingList( this );
			}
			else if( message.command.equals( "reqtime" ))
			{
				sendTime();
			}
			else if( message.command.equals( "reqschedule" ))
			{
				room.requestMeetingList( this );
			}
			else if( message.command.equals( "joinmeeting" ))
			{
				int minutesUTC = message.get( "mutc", 0 );
				// mutc counts minutes since 1970 UTC. Multiplying by 60000L is done in long
				// arithmetic: 30,000,000 minutes become 1,800,000,000,000 ms, which would overflow
				// an int.
				Date when = new Date( minutesUTC * 60000L );
				room.joinMeeting( this, when );
			}
			else if( message.command.equals( "requestlogin" ))
			{
				// The sanitized name is set before the server is asked, so the login check sees
				// it.
				String safeName = TextTools.makeSafe( message.content );
				setName( safeName );
				// Null means the login was accepted. Otherwise the reason is sent back and the
				// writer is told to finish, so the socket closes only after the denial has been
				// written.
				String denial = server.requestClientLogin( this );
				if( denial == null ) {
					grantLogin();
				} else {
					denyLogin( denial );
					exitWhenDone();
				}
			}
			else if( message.command.equals( "logout" ))
			{
				DebugLog.debugln( 117, "CMD_CS_LOGOUT " + debugText );
				beginGracefulShutdown();
			}
			else
			{
				throw new RuntimeException( "Unrecognized message = " + message );
			}
		}	
	}
    
    private void setLocation( WelririoMessage message )
    {
        // A new object is made each time, so a location returned earlier is replaced rather than
        // changed in place.
        location = new ClientLocation();
        location.latitude = message.get( "lat", 0.0 );
        location.longitude = message.get( "lon", 0.0 );
    }

//=============================================================
	public void gotTimeout( int numTimeouts ) throws IOException
	{
		// A count of 1 only posts a TYPE_GOT_TIMEOUT event to the server; any other count throws,
		// reporting the client as not responding.
		if( numTimeouts == 1 )
		{
			ClientMessage cmsg = new ClientMessage( this, ClientMessage.TYPE_GOT_TIMEOUT );
			server.postMessage( cmsg );
        }
        else
        {
            throw new IOException( "Client not responding." );
        }
	}

//=============================================================
    public void gotThrowable( Throwable exc )
    {
		ClientMessage cmsg = new ClientMessage( this, exc );
		server.postMessage( cmsg );
	}
	
//=============================================================
	public void gotStart()
	{
		ClientMessage cmsg = new ClientMessage( this, ClientMessage.TYPE_GOT_START );
		server.postMessage( cmsg );
	}
	
//=============================================================
	public void gotStop()
	{
		ClientMessage cmsg = new ClientMessage( this, ClientMessage.TYPE_GOT_STOP );
		server.postMessage( cmsg );
	}

//=============================================================
	public void gotMessage( WelririoMessage message )
	{
		ClientMessage cmsg = new ClientMessage( this, message );
		server.postMessage( cmsg );
        // Updated after every parsed message, which is what hasReceivedMessageSince compares
        // against.
        lastMessageTime = System.currentTimeMillis();
	}

//=============================================================
    public void write( String text ) throws IOException
    {
		// This only queues the text; the socket write happens later on WriteThread, so a write
		// failure is handled there and not reported to this caller.
		writeThread.post( text );
    }
    
//=============================================================
	public void exitWhenWriteDone()
	{
		writeThread.exitWhenDone();
	}

//=============================================================
	class WriteThread extends Thread
	{
		private MessageQueue queue = new MessageQueue();
		private volatile boolean go = true;
		private boolean exiting = false;
		
		void abort()
		{
			go = false;
			interrupt();
		}
		
		public void exitWhenDone()
		{
			exiting = true;
			interrupt();
		}
		
	
		void post( String text )
			throws IOException
		{
			// Once the writer has stopped, posted text is dropped without an error.
			if( go ) queue.send( text );
		}
	
		public void run()
		{
			while( go )
			{
				try
				{
					// The thread exits only when exiting is set and the queue is empty, so
					// everything posted before exitWhenDone is still written.
					if( exiting && !queue.isMessageAvailable() ){
						go = false;
						break;
					}
                	// Blocks until text arrives. The interrupt from abort or exitWhenDone breaks
                	// the wait and is swallowed below, so the loop rechecks its flags.
                	String text = (String) queue.waitForMessage();
                	try
                	{
                    	writeSocket( text );
                    }
                    catch( IOException e )
                    {
                    	DebugLog.debugln( getName() + "'s ClientTracker WriteThread writeSocket failed: " + e );
                    	// A failed socket write ends the writer; text still queued is not sent.
                    	go = false;
                    }
				} catch( InterruptedException e ){};
			}
			try
			{
				// The socket is closed however the loop ends, so stopping the writer also ends the
				// connection.
				getSocket().close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			DebugLog.debugln( getName() + "'s ClientTracker WriteThread returning from run()." );
		}
	}

    public ClientLocation getLocation()
    {
		// Returns the known location, or null after asking the server once for a lookup. A later
		// call returns the location if one has been stored by then.
		if( location != null ) return location;
		if( !locationRequestPending )
		{
			locationRequestPending = true;
			Server.requestLocation( this);
		}
		return null;
    }
    
    public void setLocation( ClientLocation location )
    {
        this.location = location;
    }
    
    public void sendLocation( ClientTracker other )
    	throws IOException
    {
        // other.getLocation() may be null here, and may start a lookup for that client.
        write( writer.sendLocation( other.getUserID(), other.getLocation() ) );
    }
}
/*******************************************************************************/
