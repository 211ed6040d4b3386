package com.welririo.client;

import com.welririo.util.WelririoMessage;

import java.io.IOException;

/**
WelririoMessageListener:
	Object should respond to messages it receives from the server.
*/

public interface WelririoMessageListener {
	/**
	 * Called for each message received from the server; responding may throw IOException.
	 */
	public boolean handleMessage(Client client, WelririoMessage msg) throws IOException;
	public void serverDown(Client client);
}
