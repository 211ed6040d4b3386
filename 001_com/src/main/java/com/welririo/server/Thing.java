package com.welririo.server;

/** A named piece of data shared in a room, which one client at a time may lock and modify. */
class Thing
{
	private String name;
	String content;
	ClientTracker owner;		// null while unlocked
	ClientTracker requester;	// waiting for the owner to hand over the lock

	Thing( String name, String content )
	{
		this.name = name;
		this.content = content;
	}

	String getName()
	{
		return name;
	}
}
