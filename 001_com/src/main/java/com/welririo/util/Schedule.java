package com.welririo.util;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** A list of meetings. */
public class Schedule
{
	private Vector meetings = new Vector();

	public Enumeration getMeetings()
	{
		return meetings.elements();
	}

	public void addMeeting( Meeting meeting )
	{
		meetings.addElement( meeting );
	}

	/** Count one more person for the meeting at that time, adding the meeting if it is new. */
	public void joinMeeting( Date when )
	{
		for( int i=0; i<meetings.size(); i++ )
		{
			Meeting meeting = (Meeting) meetings.elementAt( i );
			if( meeting.getDate().equals( when ) )
			{
				meeting.increment();
				return;
			}
		}
		addMeeting( new Meeting( when, 1 ) );
	}

	/** Drop the meetings that began before the given time. */
	public void purge( Date now )
	{
		for( int i=meetings.size()-1; i>=0; i-- )
		{
			if( ((Meeting) meetings.elementAt( i )).getDate().before( now ) ) meetings.removeElementAt( i );
		}
	}
}
