package com.welririo.server;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.welririo.client.Client;
import com.welririo.iptoxy.IPLocatorMaxMind;
import com.welririo.util.ProtocolWriter;
import com.welririo.util.WelririoMessage;
import geolocation.GeoLocationService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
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
			queries.add( exchange.getRequestURI().getQuery() );
		} );
		service.start();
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
			assertEquals( "endlist", ((WelririoMessage) ann.heard.poll( 5, TimeUnit.SECONDS )).command );
			assertNull( "no location follows", ann.heard.poll( 500, TimeUnit.MILLISECONDS ) );
		}
		finally
		{
			server.kill();
			service.stop( 0 );
		}
	}

	@Test
	public void lookupBrokenOffInTheReplyClosesItsConnection() throws Exception
	{
		ServerSocket service = new ServerSocket( 0, 1, InetAddress.getLoopbackAddress() );
		IPLocatorMaxMind locator = new IPLocatorMaxMind( new URL( "http://127.0.0.1:" + service.getLocalPort() + "/b" ), "key" );
		new Thread( () -> locator.getLocation( InetAddress.getLoopbackAddress() ) ).start();
		try( Socket connection = service.accept() )
		{
			BufferedReader request = new BufferedReader( new InputStreamReader( connection.getInputStream() ) );
			while( request.readLine().length() > 0 ) {}
			// The reply breaks off after the country and region (the next chunk's size is garbled), so reading the fields throws.
			connection.getOutputStream().write( "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n6\r\nUS,CA,\r\nzz\r\n".getBytes() );
			connection.setSoTimeout( 5000 );
			assertEquals( "closed by the locator", -1, connection.getInputStream().read() );
		}
		finally
		{
			service.close();
		}
	}
}
