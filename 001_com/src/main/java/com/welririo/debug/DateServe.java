package com.welririo.debug;

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

/**
<p>This program is a server that takes connection
requests on the port specified by the constant LISTENING_PORT. </p>
<p>When it receives a connection, it sends the current date and time on the
server computer and then closes the connection.</p>
*/

public class DateServe {

    final static int LISTENING_PORT = 32007;
    
    public static void main(String[] args) {
	
        ServerSocket listener;
        
        try {
            listener = new ServerSocket(LISTENING_PORT);
    	    // Clients are served one at a time on this thread; the next accept waits until
    	    // sendDate returns.
    	    while (true)  {
                    System.out.println("Listening on port " + LISTENING_PORT);
    	        Socket connection = listener.accept();
                    System.out.println("Got client on port " + LISTENING_PORT);
    	        sendDate(connection);
    	    }
        }
        catch (Exception e)  {
            System.out.println("Sorry, the server has shut down.");
            System.out.println("Error:  " + e);
        	return;
        }
    }

    static void sendDate(Socket client) {
    	try {
            System.out.println("Connection from " + client.getInetAddress().toString());
    	    Date now = new Date();  // The current date and time.
    	    PrintWriter outgoingData;  // For sending data to the client.
    	    outgoingData = new PrintWriter(client.getOutputStream());
    	    outgoingData.println(now.toString());
    	    outgoingData.flush();  // Make sure the data is actually sent!
    	    client.close();
    	}
        catch (Exception e) {
            System.out.println("Error: " + e);
    	}
    }

}
