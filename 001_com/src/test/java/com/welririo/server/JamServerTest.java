/*
 * Runs a Server on two free loopback ports, one for clients and one for admins with password "pw",
 * and kills it after every test. Recorder wraps a Client or Administrator, queues each decoded
 * message plus a "down" marker when the server drops the link, and lets a test block until a given
 * command arrives. The tests drive login, rooms and relayed data, thing locks, bad input, a
 * failing accepter, and admin queries, broadcast and shutdown, asserting on what each peer hears.
 */
package com.welririo.server;

import static org.junit.Assert.*;

import com.welririo.admin.AdminAdapter;
import com.welririo.admin.Administrator;
import com.welririo.admin.ShutdownThread;
import com.welririo.client.Client;
import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Server and clients over loopback. */
public class JamServerTest
{
	private Server server;
	private int clientPort;
	private int adminPort;

	/** Records what a client hears, as the adapter decodes it. */
	static class Recorder extends AdminAdapter
	{
		/**
		 * Filled by the client's listener callbacks and drained by await and awaitDown on the test
		 * thread; it holds both WelririoMessage objects and the "down" string.
		 */
		LinkedBlockingQueue heard = new LinkedBlockingQueue();
		Client client;

		Recorder( Client client )
		{
			this.client = client;
			// The listener is registered before start, so messages read once the client starts go
			// into the queue.
			client.addMessageListener( this );
			client.start();
		}

		public boolean handleMessage( Client client, WelririoMessage message ) throws IOException
		{
			heard.add( message );
			// Passes on to AdminAdapter so its own handling still runs, and returns its result.
			return super.handleMessage( client, message );
		}

		public void serverDown( Client client )
		{
			heard.add( "down" );
		}

		/** Wait for the next message with this command, skipping others. */
		WelririoMessage await( String command ) throws InterruptedException
		{
			Object item;
			// Each poll waits up to 5 seconds; items that don't match are discarded, so a later
			// await never sees them. Five silent seconds fail the test with "no" plus the command.
			while( (item = heard.poll( 5, TimeUnit.SECONDS )) != null )
			{
				if( (item instanceof WelririoMessage) && ((WelririoMessage) item).command.equals( command ) ) return (WelririoMessage) item;
			}
			throw new AssertionError( "no " + command );
		}

		void awaitDown() throws InterruptedException
		{
			Object item;
			while( (item = heard.poll( 5, TimeUnit.SECONDS )) != null ) if( item.equals( "down" ) ) return;
			throw new AssertionError( "server still up" );
		}
	}

	static int freePort() throws IOException
	{
		// Binding port 0 lets the system pick an unused port, which is released again for the
		// server to bind.
		ServerSocket socket = new ServerSocket( 0 );
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Before
	public void startServer() throws IOException
	{
		clientPort = freePort();
		adminPort = freePort();
		server = new Server( clientPort, adminPort, "pw" );
		server.start();
	}

	@After
	public void stopServer()
	{
		server.kill();
	}

	private Recorder login( String name ) throws Exception
	{
		Recorder recorder = new Recorder( new Client( "localhost", clientPort ) );
		recorder.client.requestLogin( name );
		// A granted login carries the new user's id, which must be positive.
		assertTrue( recorder.await( "grantlogin" ).get( "uid", 0 ) > 0 );
		return recorder;
	}

	private Recorder admin() throws Exception
	{
		Recorder recorder = new Recorder( new Administrator( null, adminPort ) );
		// An admin connection is first placed at level 1 and only then asks for admin rights.
		assertEquals( 1, recorder.await( "enteredroom" ).get( "level", 0 ) );
		((Administrator) recorder.client).requestAdmin( "pw" );
		recorder.await( "grantadmin" );
		return recorder;
	}

	@Test
	public void takenNameIsDenied() throws Exception
	{
		login( "ann" );
		Recorder other = new Recorder( new Client( "localhost", clientPort ) );
		other.client.requestLogin( "ann" );
		assertEquals( "Name already in use.", other.await( "denylogin" ).content );
		// After the denial the server closes this connection, which the Recorder reports as
		// "down".
		other.awaitDown();
	}

	@Test
	public void clientsMeetInRoomAndRelay() throws Exception
	{
		Recorder ann = login( "ann" );
		Recorder bob = login( "bob" );
		// With these arguments the room takes ann and then bob, but cid's join is denied further
		// down.
		ann.client.joinRoom( "jam", 2, 0 );
		assertEquals( 1, ann.await( "enteredroom" ).get( "level", 0 ) );
		bob.client.requestRoomList();
		WelririoMessage room = bob.await( "addroom" );
		assertEquals( "jam", room.get( "name" ) );
		assertEquals( 1, room.get( "num", 0 ) );
		bob.client.joinRoom( "jam" );
		bob.await( "enteredroom" );
		bob.client.requestUserList();
		bob.await( "adduser" );
		// One adduser per member, ann and bob.
		bob.await( "adduser" );
		bob.await( "endlist" );
		assertEquals( "ann", bob.client.getUserName( ann.client.getUserID() ) );
		bob.client.sendAll( "42" );
		WelririoMessage data = ann.await( "sendall" );
		assertEquals( "42", data.content );
		assertEquals( bob.client.getUserID(), data.get( "uid", 0 ) );
		Recorder cid = login( "cid" );
		cid.client.joinRoom( "jam" );
		assertEquals( "jam", cid.await( "denyroom" ).get( "name" ) );
	}

	@Test
	public void thingIsLockedModifiedAndHandedOver() throws Exception
	{
		Recorder ann = login( "ann" );
		Recorder bob = login( "bob" );
		ann.client.lockNewThing( "fader", "1" );
		assertEquals( ann.client.getUserID(), bob.await( "grantlock" ).get( "uid", 0 ) );
		ann.client.modifyThing( "fader", "2" );
		assertEquals( "2", bob.await( "modifything" ).content );
		bob.client.modifyThing( "fader", "3" );
		// Bob does not hold the lock on "fader", so his change is denied.
		bob.await( "denything" );
		bob.client.lockThing( "fader" );
		// Bob's lock request is passed to the holder, ann, as asklock; her grant hands the lock to
		// bob.
		assertEquals( "fader", ann.await( "asklock" ).get( "name" ) );
		ann.client.grantLock( "fader" );
		assertEquals( bob.client.getUserID(), ann.await( "grantlock" ).get( "uid", 0 ) );
		// Stopping the holder's client frees the thing, and ann hears unlockthing.
		bob.client.stop();
		ann.await( "unlockthing" );
	}

	@Test
	public void badMessageStopsOnlyItsClient() throws Exception
	{
		Recorder early = new Recorder( new Client( "localhost", clientPort ) );
		// Data before login and an unparsable line only affect this connection; ann can still log
		// in and get the time.
		early.client.sendAll( "before login" );
		early.client.write( "<nonsense>" );
		Recorder ann = login( "ann" );
		ann.client.requestTime();
		ann.await( "time" );
	}

	@Test
	public void clientWhoseSetupFailsIsDroppedAndOthersGetIn() throws Exception
	{
		int port = freePort();
		boolean[] failed = { false };
		// The first makeClient throws as if the connection were reset; each later one uses the
		// normal path.
		ClientAccepter accepter = new ClientAccepter( server, port )
		{
			public ClientTracker makeClient( Socket socket ) throws IOException
			{
				if( failed[0] ) return super.makeClient( socket );
				failed[0] = true;
				throw new SocketException( "Connection reset" );
			}
		};
		accepter.start();
		try
		{
			Socket first = new Socket( "localhost", port );
			first.setSoTimeout( 5000 );
			// Read returns -1 because the server closed the failed socket; the 5 second timeout
			// keeps a hang from blocking the test.
			assertEquals( -1, first.getInputStream().read() );
			Recorder ann = new Recorder( new Client( "localhost", port ) );
			ann.client.requestLogin( "ann" );
			ann.await( "grantlogin" );
		}
		finally
		{
			// Closed in finally so the accepter's port is released even when an assertion fails.
			accepter.close();
		}
	}

	@Test
	public void adminWatchesBroadcastsAndShutsDown() throws Exception
	{
		Recorder ann = login( "ann" );
		Recorder denied = new Recorder( new Administrator( null, adminPort ) );
		((Administrator) denied.client).requestAdmin( "wrong" );
		assertEquals( "Wrong password.", denied.await( "denyadmin" ).content );
		Recorder admin = admin();
		Administrator administrator = (Administrator) admin.client;
		administrator.queryAll();
		assertTrue( admin.await( "rmem" ).get( "total", 0 ) > 0 );
		WelririoMessage clients = admin.await( "rclients" );
		// Only ann counts here, so admin connections are not included in these client figures.
		assertEquals( 1, clients.get( "current", 0 ) );
		assertEquals( 1, clients.get( "accepted", 0 ) );
		administrator.broadcast( "hello all" );
		assertEquals( "hello all", ann.await( "broadcast" ).content );
		// An aborted shutdown leaves the server running, as the later time reply shows; the one
		// started with 0 then takes both ann and the admin down.
		ShutdownThread aborted = new ShutdownThread( administrator, 1 );
		aborted.start();
		aborted.abort();
		aborted.join();
		ann.client.requestTime();
		ann.await( "time" );
		new ShutdownThread( administrator, 0 ).start();
		ann.awaitDown();
		admin.awaitDown();
	}
}
