package com.welririo.examples.basic;

import com.welririo.awt.AppletTester;
import com.welririo.awt.ClientLoginManager;
import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.util.Hashtable;

/**
*   The most basic jam: scrollbar adjustments send their value to the server, which relays
*   them to all jammers listening.  All values are sent as strings and converted back
*   to ints when they are received.
*
*/

public class BasicJam extends Applet {

    private ClientLoginManager helper;             // sets up and registers us with server
    private Hashtable clientTable;               // hashtable to keep track of other connected clients		
    private Client client;                               // hook to welririo server 
	private Scrollbar fader;                   // fader whose value is sent to other jammers
	private Panel panel;                       // panel to display the values of clients

 		
    /** 
	   Applet start method
    */

	public void start() {
		setLayout(new BorderLayout());

		// create and register new client with server

		helper = new ClientLoginManager();

		// Passed to the server when connecting; here at most four jammers share a room.
		int maxClientsPerRoom = 4;  // only allow maximum of four clients per room

		// A null result means the connection failed, and the applet then shows only the failure
		// label.
		client = helper.connect (BasicJam.this, "basicJam", maxClientsPerRoom);
		
		if (client == null) {
			// failed to connect to server, display failure message
			add(new Label("Connection to server failed! Please try again later."));
		} else {

			// succesfully connected to server, create control panel for jamming
			
			// hashtable to keep track of clients and their values
		
			clientTable = new Hashtable();	
			
			// create control panel with a single fader
			
			panel = new Panel();
			// One column and any number of rows, so the fader is the first row and each remote
			// user's label is stacked below it.
			panel.setLayout(new GridLayout(0,1));
			panel.setFont(new Font("Monospaced", Font. BOLD, 18));
					
			// Create the fader scroll bar
			
			fader = new Scrollbar(Scrollbar.HORIZONTAL, 50, 10, 0, 110); 
			
			// The panel is not yet added to the applet; that happens in enteredRoom, and
			// exitedRoom removes it again.
			panel.add(fader);    // add scrollbar to panel
			
			// create event handler to intercept scrollbar changes
			fader.addAdjustmentListener( new AdjustmentListener() { 
											
				public void adjustmentValueChanged(AdjustmentEvent e) {
					// With maximum 110 and a visible amount of 10, AWT limits the value to 0..100,
					// so only those values are sent.
					int value = e.getValue();
						
					try {
						// send new value to server to be broadcast to other jammers
						client.sendAll(Integer.toString(value));
					} 
					catch (IOException exc) {
						// A failed send is only logged; the fader still moves locally and no retry
						// is made.
						System.err.println("Caught: " + exc);
					}
				}
			});
			
				
			// The listener is registered before login, so callbacks that follow entering the room
			// already find it in place.
			setupClientListener();
							
			// connect client and enter jam room
			
			helper.login();
		}	
				

		// Re-lay out the parent container after components were added, and flush pending drawing.
		getParent().validate();
		getToolkit().sync();
	}

    /** 
       Setup client event listener to intercept messages from server.
    */
         
	void setupClientListener() {
	
		// All callbacks use clientTable and panel, which exist only after a successful connection.
		ClientAdapter clientAdapter = new ClientAdapter() {

			// called when application enters room and begins "jamming" 
			public void enteredRoom(String jamName, int level) throws IOException {
				//  when we enter room, request user list from server
				client.requestUserList();

				//  add control panel to applet layout and repack
				add("Center", panel); 
				validate();
			}
			
			// called when application leaves room and stops "jamming" 
			public void exitedRoom(String jamName, int level) throws IOException {
							
				// remove all clients from hashtable, and their labels from the panel, leaving the fader
				clientTable.clear();
				panel.removeAll();
				panel.add(fader);

				// remove control panel from applet layout and repack
				remove(panel);
				validate();
			}
			
			// called when another user connects to server 
			public void addedUser(int uid, String username) {
				// One tracker and one label per remote uid; a repeated uid replaces the map entry
				// but leaves the old label in the panel.
				UserTracker userTracker = 
					new UserTracker(username); 

				// map user id to user tracker in hashtable
				clientTable.put(new Integer(uid), userTracker);

				// add new label to panel to display value			
				panel.add(userTracker.getLabel());
				getParent().validate();
				getToolkit().sync();
			}
			
			// called when another user disconnects from server 
			public void deletedUser(int uid, String username) {
				// Integer keys compare by value, so a new Integer for the same uid finds the
				// entry; unknown uids are ignored.
				UserTracker userTracker = (UserTracker)clientTable.remove(new Integer(uid));
				if (userTracker != null) {
					panel.remove(userTracker.getLabel());
					getParent().validate();
					getToolkit().sync();
				}
			}
			
			// called when another user sends us a message via the server 
			public void sentAll(int uid, String data) throws IOException {				
				// Data is expected to be the decimal text sent by sendAll; a non-integer string
				// throws NumberFormatException out of this callback.
				int value = (Integer.parseInt(data));

				// update value displayed for user				
				UserTracker userTracker = (UserTracker)clientTable.get(new Integer(uid));
				// Messages from a uid not yet added are dropped.
				if (userTracker != null) userTracker.setValue(value);
			}
		};

		// tell client to send events to ClientAdapter
		client.addMessageListener(clientAdapter, 2);

	}
		
	/**
	 * panel is null when the connection failed, hence the check.
	 */
	public void stop() {
		
		// disconnect from server
		helper.logout();

		// reset applet layout
		if (panel != null) panel.removeAll();
		removeAll();
	}
	
    public static void main(String argv[]) {	
		BasicJam applet = new BasicJam();
		// Runs the applet outside a browser in a 400 by 300 frame.
		AppletTester.test(applet, 400, 300);
	}
}
