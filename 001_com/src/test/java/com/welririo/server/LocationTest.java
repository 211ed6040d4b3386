/*
 * Runs an HttpServer on loopback that answers every request with GeoLocationService and records
 * each query string. The locator's service URL points at it only while the Server is built. After
 * login, a raw "requserxy" must send exactly one query carrying the client's address, and the
 * client must hear only endlist, with no location after it.
 */
package com.welririo.server;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.welririo.client.Client;
import com.welririo.iptoxy.IPLocatorMaxMind;
import com.welririo.util.ProtocolWriter;
import com.welririo.util.WelririoMessage;
import geolocation.GeoLocationService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** The server hands a client's lookup to the locator, which asks the refusing service on loopback. */
public class LocationTest
{
	@Test
	public void refusedLookupSendsNoLocation() throws Exception
	{
		LinkedBlockingQueue queries = new LinkedBlockingQueue();
		HttpServer service = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		service.createContext( "/", exchange -> {
			new GeoLocationService().handle( exchange );
			// The query is recorded after the handler has answered.
			queries.add( exchange.getRequestURI().getQuery() );
		} );
		service.start();
		// The property is set just before the Server is constructed and cleared right after, so
		// the URL is picked up during construction.
		System.setProperty( IPLocatorMaxMind.SERVICE_URL_PROPERTY, "http://127.0.0.1:" + service.getAddress().getPort() + "/b" );
		int port = JamServerTest.freePort();
		Server server = new Server( port, JamServerTest.freePort(), null );
		System.clearProperty( IPLocatorMaxMind.SERVICE_URL_PROPERTY );
		server.start();
		try
		{
			JamServerTest.Recorder ann = new JamServerTest.Recorder( new Client( "localhost", port ) );
			ann.client.requestLogin( "ann" );
			ann.await( "grantlogin" );
			ann.client.write( new ProtocolWriter().makeMessage( "requserxy" ) );
			assertEquals( "l=YOUR_LICENSE_KEY&i=127.0.0.1", queries.poll( 5, TimeUnit.SECONDS ) );
			// The first message after grantlogin is endlist; a location message would follow it.
			assertEquals( "endlist", ((WelririoMessage) ann.heard.poll( 5, TimeUnit.SECONDS )).command );
			// Half a second of silence stands for no location being sent.
			assertNull( "no location follows", ann.heard.poll( 500, TimeUnit.MILLISECONDS ) );
		}
		finally
		{
			server.kill();
			service.stop( 0 );
		}
	}
}
