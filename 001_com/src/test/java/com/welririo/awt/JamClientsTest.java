/*
 * Runs the jam example applets and plain clients against a Server started on free ports.
 * Components are found by walking the AWT tree, and buttons are pressed by calling their listeners
 * directly. Replies come back on other threads, so checks poll through waitFor for up to about
 * five seconds instead of asserting once. Each started applet is recorded so that the teardown
 * stops it and disposes its window before killing the server. The tests cover login names,
 * duplicate rooms, shared faders, the meeting schedule, server time, a failed connection, and
 * ModelProxy ownership passing between clients.
 */
package com.welririo.awt;

import static org.junit.Assert.*;

import com.welririo.client.Client;
import com.welririo.client.ModelProxy;
import com.welririo.examples.basic.BasicJam;
import com.welririo.examples.misc.GetServerTime;
import com.welririo.server.Server;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jam clients' windows against a server on loopback (needs a display). */
public class JamClientsTest
{
	private Server server;
	/**
	 * The port the clients connect to; applets receive it as their parameter through the stub.
	 */
	private int port;
	/**
	 * Every applet started by start(), so that stopAll can stop and dispose each one.
	 */
	private Vector applets = new Vector();

	@Before
	public void startServer() throws Exception
	{
		port = freePort();
		// The server is given two free ports; clients here use only the first.
		server = new Server( port, freePort(), null );
		server.start();
	}

	@After
	public void stopAll()
	{
		for( int i=0; i<applets.size(); i++ )
		{
			Applet applet = (Applet) applets.elementAt( i );
			applet.stop();
			((Window) ContainerHack.getTopContainer( applet )).dispose();
		}
		server.kill();
	}

	static int freePort() throws Exception
	{
		// Port 0 asks the system for any free port, which is closed again so that the server or a
		// test can use it.
		ServerSocket socket = new ServerSocket( 0 );
		int free = socket.getLocalPort();
		socket.close();
		return free;
	}

	static void waitFor( String what, BooleanSupplier condition ) throws InterruptedException
	{
		// 100 tries 50 ms apart gives about 5 s before the test fails, naming what it waited for.
		for( int i=0; i<100; i++ )
		{
			if( condition.getAsBoolean() ) return;
			Thread.sleep( 50 );
		}
		fail( "waited for " + what );
	}

	/**
	 * Depth-first, in child order, adding every matching descendant at any depth; the index n
	 * passed to find counts in this order.
	 */
	static Vector all( Container container, Class type, Vector found )
	{
		Component[] children = container.getComponents();
		for( int i=0; i<children.length; i++ )
		{
			if( type.isInstance( children[i] ) ) found.addElement( children[i] );
			if( children[i] instanceof Container ) all( (Container) children[i], type, found );
		}
		return found;
	}

	/** The n-th component of a type in the container, once it is there. */
	static Component find( Container container, Class type, int n ) throws InterruptedException
	{
		// Fresh lists are built on each poll and again for the pick, because the tree may gain
		// components between calls.
		waitFor( type.getName(), () -> all( container, type, new Vector() ).size() > n );
		return (Component) all( container, type, new Vector() ).elementAt( n );
	}

	static Button button( Container container, String label ) throws InterruptedException
	{
		// Matches the label exactly; the first match in tree order is returned.
		waitFor( label, () -> all( container, Button.class, new Vector() ).stream().anyMatch( b -> ((Button) b).getLabel().equals( label ) ) );
		return (Button) all( container, Button.class, new Vector() ).stream().filter( b -> ((Button) b).getLabel().equals( label ) ).findFirst().get();
	}

	static void press( Button button )
	{
		// Listeners run on the calling thread, at once, without passing through the event queue.
		ActionListener[] listeners = button.getActionListeners();
		for( int i=0; i<listeners.length; i++ ) listeners[i].actionPerformed( new ActionEvent( button, ActionEvent.ACTION_PERFORMED, button.getLabel() ) );
	}

	/** The applet's dialog of that title, once it shows. */
	static Dialog dialog( Applet applet, String title ) throws InterruptedException
	{
		// The applet's dialogs are owned by its top window; only a showing one with exactly this
		// title counts.
		Window frame = (Window) ContainerHack.getTopContainer( applet );
		Dialog[] found = new Dialog[1];
		waitFor( title, () -> {
			Window[] owned = frame.getOwnedWindows();
			for( int i=0; i<owned.length; i++ )
			{
				if( owned[i].isShowing() && ((Dialog) owned[i]).getTitle().equals( title ) ) found[0] = (Dialog) owned[i];
			}
			return found[0] != null;
		} );
		return found[0];
	}

	/** Start the applet as its main does, told the server's port. */
	private void start( Applet applet, int port )
	{
		// The stub answers getParameter with the port whatever name is asked for, and returns null
		// from every other method.
		applet.setStub( (AppletStub) Proxy.newProxyInstance( null, new Class[] { AppletStub.class },
			(proxy, method, args) -> method.getName().equals( "getParameter" ) ? String.valueOf( port ) : null ) );
		applets.addElement( applet );
		// AppletTester shows the applet in a 400 by 300 window.
		AppletTester.test( applet, 400, 300 );
	}

	/** Start the applet and ask to log in. */
	private Dialog login( Applet applet, String name ) throws InterruptedException
	{
		start( applet, port );
		// The login dialog's title names the example: "basicJam" for BasicJam, otherwise
		// "get_server_time".
		Dialog dialog = dialog( applet, "WelriRio: " + ((applet instanceof BasicJam) ? "basicJam" : "get_server_time") );
		((TextField) find( dialog, TextField.class, 0 )).setText( name );
		press( button( dialog, "Login" ) );
		return dialog;
	}

	/** Log in and wait for the lobby, and for its list to start with the item unless it is null. */
	private Dialog lobby( Applet applet, String name, String item ) throws InterruptedException
	{
		Dialog lobby = login( applet, name );
		// The Create New Room button shows that the login dialog has turned into the lobby.
		button( lobby, "Create New Room" );
		Choice rooms = (Choice) find( lobby, Choice.class, 0 );
		// Rooms are listed with their user count, e.g. "jam (1)" after one user has created "jam".
		if( item != null ) waitFor( item, () -> (rooms.getItemCount() > 0) && rooms.getItem( 0 ).equals( item ) );
		return lobby;
	}

	private static void createRoom( Dialog lobby, String room ) throws InterruptedException
	{
		((TextField) find( lobby, TextField.class, 0 )).setText( room );
		press( button( lobby, "Create New Room" ) );
	}

	@Test
	public void loginKeepsTwelveCharactersAndDeniesATakenName() throws Exception
	{
		// The 17-character name is kept as its first twelve, "alexanderthe", so a second login
		// with exactly those twelve is denied as taken.
		lobby( new BasicJam(), "alexanderthegreat", null );
		Dialog denied = login( new BasicJam(), "alexanderthe" );
		Label top = (Label) find( denied, Label.class, 0 );
		waitFor( "denial", () -> top.getText().equals( "Login denied: Name already in use." ) );
	}

	@Test
	public void lobbyDeniesADuplicateRoomWithAWarning() throws Exception
	{
		// Ann creates "jam" and stays in it, so Bob sees "jam (1)" and his request for the same
		// name is refused.
		createRoom( lobby( new BasicJam(), "ann", null ), "jam" );
		Applet bob = new BasicJam();
		Dialog lobby = lobby( bob, "bob", "jam (1)" );
		createRoom( lobby, "jam" );
		Dialog warning = dialog( bob, "WelriRio Message" );
		assertEquals( "Request to join denied. Name not unique or room full.", ((Label) find( warning, Label.class, 0 )).getText() );
		// Press OK as a person does: on the event dispatch thread, once the toolkit has shown the
		// warning and given it the focus. A press before the reader thread's show() blocks would
		// hide the warning and leave show() waiting for good.
		Button ok = button( warning, "OK" );
		waitFor( "warning focused", warning::isFocused );
		EventQueue.invokeAndWait( () -> press( ok ) );
		Component panel = find( lobby, LobbyPanel.class, 0 );
		// The warning must be gone and the lobby panel enabled again once OK is handled.
		waitFor( "lobby enabled", () -> !warning.isShowing() && panel.isEnabled() );
	}

	@Test
	public void basicJamShowsEachFaderOnTheOthersLabels() throws Exception
	{
		Applet ann = new BasicJam();
		createRoom( lobby( ann, "ann", null ), "jam" );
		Applet bob = new BasicJam();
		press( button( lobby( bob, "bob", "jam (1)" ), "Join Existing Room" ) );
		waitFor( "users", () -> hasLabel( bob, "ann : 0" ) && hasLabel( ann, "bob : 0" ) );
		// move feeds the value to the fader's listeners without changing the scrollbar itself.
		move( (Scrollbar) find( ann, Scrollbar.class, 0 ), 70 );
		move( (Scrollbar) find( bob, Scrollbar.class, 0 ), 20 );
		// Each user sees the other's value, and Ann's own label shows her new value too.
		waitFor( "labels", () -> hasLabel( bob, "ann : 70" ) && hasLabel( ann, "bob : 20" ) && hasLabel( ann, "ann : 70" ) );
	}

	static void move( Scrollbar fader, int value )
	{
		AdjustmentListener[] listeners = fader.getAdjustmentListeners();
		for( int i=0; i<listeners.length; i++ ) listeners[i].adjustmentValueChanged( new AdjustmentEvent( fader, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, value ) );
	}

	static boolean hasLabel( Container container, String text )
	{
		return all( container, Label.class, new Vector() ).stream().anyMatch( l -> ((Label) l).getText().equals( text ) );
	}

	@Test
	public void scheduleShowsTheCountsOfAllClients() throws Exception
	{
		Applet ann = new GetServerTime();
		Applet bob = new GetServerTime();
		Dialog annLobby = login( ann, "ann" );
		Dialog bobLobby = login( bob, "bob" );
		// Ann ticks slots 166 and 167 and Bob ticks 167, so the counts should read 1 at 166 and 2
		// at 167.
		Vector annCounts = plan( ann, annLobby, new int[] { 166, 167 } );
		plan( bob, bobLobby, new int[] { 167 } );
		press( button( annLobby, "Show Schedule" ) );
		Button update = button( dialog( ann, "Meeting Schedule" ), "Update" );
		waitFor( "counts", () -> {
			// Update is pressed on every poll, since Bob's plan may reach the server after the
			// first press.
			press( update );	// until the server has had bob's plan too
			return ((Label) annCounts.elementAt( 166 )).getText().equals( "1" ) && ((Label) annCounts.elementAt( 167 )).getText().equals( "2" );
		} );
	}

	/** Show the schedule, tick the slots and press OK. @return the count labels */
	private Vector plan( Applet applet, Dialog lobby, int[] slots ) throws InterruptedException
	{
		press( button( lobby, "Show Schedule" ) );
		Dialog schedule = dialog( applet, "Meeting Schedule" );
		Vector boxes = all( schedule, Checkbox.class, new Vector() );
		// Slot 167 being enabled is taken as the sign that the schedule has come from the server.
		waitFor( "slots enabled", () -> ((Checkbox) boxes.elementAt( 167 )).isEnabled() );
		for( int i=0; i<slots.length; i++ ) ((Checkbox) boxes.elementAt( slots[i] )).setState( true );
		press( button( schedule, "OK" ) );
		// OK hides the schedule and clears its ticks.
		assertFalse( schedule.isShowing() || ((Checkbox) boxes.elementAt( 167 )).getState() );
		// The count labels come in slot order, so index 166 is the count for checkbox 166.
		return all( (Container) find( schedule, CheckCountGrid.class, 0 ), Label.class, new Vector() );
	}

	@Test
	public void getServerTimeShowsTheServersDate() throws Exception
	{
		Applet applet = new GetServerTime();
		Dialog lobby = lobby( applet, "ann", null );
		createRoom( lobby, "clock" );
		// The lobby hides once the room is entered.
		waitFor( "room", () -> !lobby.isShowing() );
		press( button( applet, "Get Time from Server" ) );
		Label time = (Label) find( applet, Label.class, 0 );
		waitFor( "time", () -> time.getText().length() > 0 );
		// The label is parsed with Date(String) and must lie within a minute of this machine's
		// clock.
		assertTrue( Math.abs( new Date( time.getText() ).getTime() - System.currentTimeMillis() ) < 60000 );
	}

	@Test
	public void appletWithoutServerSaysSo() throws Exception
	{
		Applet applet = new GetServerTime();
		// Nothing listens on a fresh free port, so the connection fails. The label is checked at
		// once, with no wait, so start shows the failure before it returns.
		start( applet, freePort() );
		assertTrue( hasLabel( applet, "Connection to server failed! Please try again later." ) );
	}

	/** A shared number; its proxy sends it as text. */
	static class Counter extends Observable
	{
		int value;

		void set( int value )
		{
			this.value = value;
			// setChanged must come first; notifyObservers does nothing unless the object is marked
			// changed.
			setChanged();
			notifyObservers();
		}
	}

	static ModelProxy proxy( Client client, Counter counter ) throws Exception
	{
		// The model travels as decimal text under the name "counter"; text that is not an integer
		// makes decode throw NumberFormatException.
		return new ModelProxy( client, counter, "counter" )
		{
			public String encodeModelData() { return String.valueOf( counter.value ); }
			public void decodeModelData( String value ) { counter.value = Integer.parseInt( value ); }
		};
	}

	static Client member( int port, String name ) throws Exception
	{
		// A client with no applet, logged in and placed in the room "shared" by the calls that
		// follow.
		Client client = new Client( null, port );
		client.start();
		client.requestLogin( name );
		client.joinRoom( "shared" );
		client.requestUserList();
		return client;
	}

	@Test
	public void modelProxyPassesModelAndLockBetweenClients() throws Exception
	{
		Client ann = member( port, "ann" );
		Client bob = member( port, "bob" );
		// Both must have user IDs above 0 and know each other's name before their proxies start.
		waitFor( "users", () -> (ann.getUserID() > 0) && (bob.getUserID() > 0)
			&& (ann.getUserName( bob.getUserID() ) != null) && (bob.getUserName( ann.getUserID() ) != null) );
		Counter annCounter = new Counter();
		Counter bobCounter = new Counter();
		ModelProxy annProxy = proxy( ann, annCounter );
		ModelProxy bobProxy = proxy( bob, bobCounter );
		Panel annPanel = new Panel();
		Panel bobPanel = new Panel();
		ModelProxyDelegate annDelegate = new ModelProxyDelegate( annPanel, annProxy );
		ModelProxyDelegate bobDelegate = new ModelProxyDelegate( bobPanel, bobProxy );
		annProxy.start();
		// The first proxy started becomes the owner and enables its panel.
		waitFor( "ann owns", () -> annProxy.isOwned() && annPanel.isEnabled() );
		bobProxy.start();
		annCounter.set( 7 );
		waitFor( "bob hears 7", () -> bobCounter.value == 7 );
		// Pressing Own on Bob's delegate moves ownership to him: his panel is enabled, Ann's
		// disabled, and both delegates show his name.
		press( button( bobDelegate, "Own" ) );
		waitFor( "bob owns", () -> bobProxy.isOwned() && bobPanel.isEnabled() && !annPanel.isEnabled()
			&& hasLabel( bobDelegate, "bob" ) && hasLabel( annDelegate, "bob" ) );
		bobCounter.set( 9 );
		waitFor( "ann hears 9", () -> annCounter.value == 9 );
		ann.stop();
		bob.stop();
	}
}
