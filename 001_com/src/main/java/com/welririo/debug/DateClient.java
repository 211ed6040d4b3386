package com.welririo.debug;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;

/**
<p>This client program connects to a server, reads a line of text
from the connected socket, and then closes the socket.</p>
<p>To use the program, specify the name or IP number of the server
as the command-line argument.  The program will connect to the
server on a well-known port (specified by LISTENING_PORT in the
source code).</p>
*/

public class DateClient  {

    /**
     * Port the client connects to; it must match the port the server listens on.
     */
    final static int LISTENING_PORT = 32007;
 
    public static void main(String[] args) {
	
        if (args.length > 0)  {   // Get computer name from command line.
            String computer = args[0];
            Socket connection;
            Reader incomingData;
            
            try  {
                connection = new Socket(computer,LISTENING_PORT);
                System.out.println("Logged in to server on port " + LISTENING_PORT); 
                // Uses the platform default charset to decode the bytes.
                incomingData = new InputStreamReader( connection.getInputStream());
                int ch;
                while (true) {
                    ch = incomingData.read();
                    // Only one line is read: the loop stops at end of stream or the first CR or
                    // LF, so in a CRLF ending the LF is never read.
                    if (ch == -1 || ch == '\n' || ch == '\r')
                        break;
                    System.out.print( (char) ch );
                }
                System.out.println();
                // Closing the reader closes the socket's input stream, which also closes the
                // socket.
                incomingData.close();
            }
            catch (IOException e)  {
                System.out.println("Error:  " + e);
            }
        }
        else  {
            System.out.println("Usage:  java DateClient <server>");
        }
    }

}
