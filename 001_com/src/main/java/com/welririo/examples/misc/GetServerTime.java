package com.welririo.examples.misc;

import com.welririo.awt.AppletTester;
import com.welririo.awt.ClientLoginManager;
import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;

import java.applet.Applet;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Date;

/**
*
*   Example applet that obtains the time from the server and displays it in a label.
*
*/

public class GetServerTime extends Applet {

    ClientLoginManager helper;          // sets up and registers us with server
    Client client;                                  // hook to welririo server 
	Button timeButton;      // button which will request current time from the server
	Label timeLabel;        // label to display time
 		
    /** 
	   Applet start method
    */

	public void start() {

		// create and register new client with server
		helper = new ClientLoginManager();

		int maxClientsPerRoom = 20;
		// Returns null if the connection fails; the failure label then uses the applet's default
		// layout.
		client = helper.connect (GetServerTime.this, "get_server_time", maxClientsPerRoom);
		
		// All other setup, including the listener and login, only happens with a live client.
		if (client == null) {
			// failed to connect to server, display failure message
			add(new Label("Connection to server failed! Please try again later."));
		} else {
			// successfully created client
			setLayout(new GridLayout(0,1));

			// add button to applet
			timeButton = new Button("Get Time from Server");
			add(timeButton);

			// add action event handler to button
			timeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// get current time from server
						client.requestTime();
					} catch (IOException ioe) {
						// On failure the label keeps its previous time.
						ioe.printStackTrace();
					}
				}
			});

			// create label for display time
			timeLabel = new Label();
			add(timeLabel);
									
			setupClientListener();
			
			// connect client and enter room
			helper.login();
		}	
				
		getParent().validate();
		getToolkit().sync();
	}

	// called when time received from server
	void updateTimeDisplay(long timestamp) {
		// Timestamp is milliseconds since the epoch, and toString shows it in the local time zone.
		Date time = new Date(timestamp);
		timeLabel.setText(time.toString());
	}

    /** 
       Setup client event listener to intercept messages from server.
    */
         
	void setupClientListener() {

		ClientAdapter clientAdapter = new ClientAdapter() {

			// override gotTime  to catch gotTime events
			public void gotTime(Date date) throws IOException {
				updateTimeDisplay(date.getTime());
			}			
		};

		// tell client to send events to ClientAdapter
		client.addMessageListener(clientAdapter, 2);

	}
		
	public void stop() {
		
		// disconnect from server
		helper.logout();

		// reset applet layout
		removeAll();
	}
	
    public static void main(String argv[]) {	
		GetServerTime applet = new GetServerTime();
		// Runs the applet outside a browser in a 300 by 100 frame.
		AppletTester.test(applet, 300, 100);
	}
}
