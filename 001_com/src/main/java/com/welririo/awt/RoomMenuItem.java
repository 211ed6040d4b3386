/*
 * Holds a room's name and client counts; its toString gives the "name (count)" label that
 * LobbyPanel both shows and parses back to a name.
 */
package com.welririo.awt;

class RoomMenuItem
{
	public int maxClients;
	public int numClients;
	public String name;
	
	RoomMenuItem( String name, int numClients, int maxClients )
	{
		this.maxClients = maxClients;
		this.numClients = numClients;
		this.name = name;
	}

	void setNumClients( int numClients )
	{
		this.numClients = numClients;
	}
	
	int getNumClients()
	{
		return numClients;
	}
	
	public String toString()
	{
		return name + " (" + numClients + ")";
	}
}
