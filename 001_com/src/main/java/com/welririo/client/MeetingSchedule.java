package com.welririo.client;

import com.welririo.util.Meeting;
import com.welririo.util.Schedule;
import com.welririo.util.WelririoMessage;

import java.io.IOException;
import java.util.Date;
import java.util.Observable;

/**
 * The server's meeting schedule as this client last heard it. Observers are notified once the
 * server's time and the whole list have arrived.
 */
public class MeetingSchedule extends Observable
{
	private Client client;
	private Schedule schedule = new Schedule();
	private Date serverDate = new Date();
	private ClientAdapter adapter = new ClientAdapter()
	{
		public void gotTime( Date date )
		{
			serverDate = date;
		}

		public boolean handleMessage( Client client, WelririoMessage message ) throws IOException
		{
			if( message.command.equals( "meeting" ) )
			{
				schedule.addMeeting( new Meeting( new Date( message.get( "mutc", 0 ) * 60000L ), message.get( "count", 0 ) ) );
			}
			else if( message.command.equals( "endmeetings" ) )
			{
				setChanged();
				notifyObservers();
			}
			else return super.handleMessage( client, message );
			return true;
		}
	};

	public MeetingSchedule( Client client )
	{
		this.client = client;
	}

	public void start()
	{
		client.addMessageListener( adapter );
	}

	/** Ask for the server's time, then for the list. */
	public void requestMeetingList() throws IOException
	{
		schedule = new Schedule();
		client.requestTime();
		client.requestMeetingList();
	}

	public void joinMeeting( Date when ) throws IOException
	{
		client.joinMeeting( when );
	}

	public Date getServerDate()
	{
		return serverDate;
	}

	public Schedule getSchedule()
	{
		return schedule;
	}
}
