package com.welririo.iptoxy;

import com.welririo.server.ClientMessage;
import com.welririo.server.ClientTracker;
import com.welririo.server.IPAddressToLocation;
import com.welririo.server.MessageQueue;
import com.welririo.server.Server;
import com.welririo.util.ClientLocation;
import com.welririo.util.ProtocolWriter;
import com.welririo.util.WelririoMessage;

import java.net.InetAddress;

/**
*
*  Class to determine approximate location of client using its welririo socket's
*  IP address.  This is an example of a generic location daemon which requests client
*  locations for all connected clients using a com.welririo.server.IPAddressToLocation delegate.
*
*/

public class IPLocationDaemon implements Runnable {

	private volatile boolean go;
	private MessageQueue clientQueue;  // queue of clients who want locations
	private IPAddressToLocation locator;  // service for obtaining client location
	private ProtocolWriter writer; 
	private Server server;
	private Thread thread;

	public IPLocationDaemon(Server server, IPAddressToLocation pLocator) {
		this.server = server; 
		clientQueue = new MessageQueue();
		locator = pLocator;
		writer = new ProtocolWriter();
	}
	
	// call this method with the client you would like to have their location determined
	public void requestLocation(ClientTracker client) {
		// only queue client if queue has less than 200 elements 
		if (clientQueue.size() < 200) clientQueue.send(client);
		 
	}

	// call this method to start client location daemon
	public void start() {
		// Stopping first ensures only one worker thread takes from the queue.
		stop(); // stop daemon
		thread = new Thread(this); // create thread
		go = true;
		thread.start();
	}

	// call this method to stop client location daemon
	public void stop() {
		// go is cleared before the interrupt, so once the blocked wait is interrupted the loop
		// sees false and ends.
		go = false;
		if (thread != null) {
			thread.interrupt();
			try {
				// Waits at most one second; the thread reference is then dropped even if the
				// worker is still running.
				thread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}  

	public void run() {
		// go is volatile so stop() on another thread is seen by this loop.
		while(go) {
			try {
				// block until a client is ready for their location to be determined
				ClientTracker client = (ClientTracker)clientQueue.waitForMessage();

				// get client's IP address
				InetAddress address = client.getSocket().getInetAddress();

				// get location for client
				ClientLocation location = locator.getLocation(address);

				// post a "userxy" message to server. 
				// This will set the location info on the client, as well as
				// sending other clients notification that this client has been moved.
				if (location != null) {	
					// create message
					WelririoMessage tmsg = new WelririoMessage();
					tmsg.command = "userxy";	
					tmsg.put("uid", client.getUserID());
					// With no location found, nothing is posted and the client keeps its current
					// position.
					tmsg.put("lat", location.latitude);
					tmsg.put("lon", location.longitude);
	
					// create client message to received command with the client appended
					ClientMessage cmsg = new ClientMessage(client, tmsg);
					// Posting as a ClientMessage makes the server treat this like a userxy command
					// sent by that client.
					server.postMessage(cmsg);
				}

			} catch (InterruptedException e) {
				// Interrupts land here; the loop then continues only if go is still true.
				e.printStackTrace();			
			}
		}
	}	
}
