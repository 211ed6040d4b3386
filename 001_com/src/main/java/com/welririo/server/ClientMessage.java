/*
 * Wraps one event from a client's thread, together with the ClientTracker it came from, so the
 * server can handle it later from its queue. The event is a start, a stop, a timeout, a parsed
 * message or a thrown exception. Payload-free events use the int constructor.
 */
package com.welririo.server;

import com.welririo.util.WelririoMessage;

//==============================================================
// This class contains a message or exception from a client
//==============================================================
public class ClientMessage
{
	public final static int TYPE_GOT_START = 0;
	public final static int TYPE_GOT_MESSAGE = 1;
	public final static int TYPE_GOT_EXCEPTION = 2;
	public final static int TYPE_GOT_TIMEOUT= 3;
	public final static int TYPE_GOT_STOP = 4;
	
	/**
	 * One of the TYPE_ constants; at most one of message or throwable is filled, matching it.
	 */
	int type;
	WelririoMessage message;
	ClientTracker clientTracker;
	Throwable throwable;
	
	public ClientMessage( ClientTracker clientTracker, WelririoMessage message )
	{
		this( clientTracker, TYPE_GOT_MESSAGE );
		this.message = message;
	}
	
	public ClientMessage( ClientTracker clientTracker, Throwable throwable )
	{
		this( clientTracker, TYPE_GOT_EXCEPTION );
		this.throwable = throwable;
	}
	
	public ClientMessage( ClientTracker clientTracker, int type )
	{
		this.clientTracker = clientTracker;
		this.type = type;
	}
}
/*******************************************************************************/
