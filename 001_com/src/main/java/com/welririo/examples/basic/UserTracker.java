package com.welririo.examples.basic;

import java.awt.Label;

/**
*
* This class keeps track of a single user connected to the server
* on behalf of the BasicJam class.
*
*/

class UserTracker {

 	private Label label;  // label  which displays the current value	
	private String userName;  // username of remote client

	public UserTracker(String username) {
		this.userName = username;
		// The username text is replaced right away by setValue(0).
		label = new Label(username); // create label for displaying value
		setValue(0);  // initialize value
	}

 	public Label getLabel() {
		return label;
	}

	public String getName() {
		return userName;
	}	
 
	 // set current value of meter

	public void setValue(int val) {
		// Label reads "name : value", for example "name : 42"; the tracker does not keep the
		// number itself.
		label.setText(userName + " : " + val);
	}
}
