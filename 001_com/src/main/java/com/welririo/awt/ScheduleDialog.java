/*
 * Shows a non-modal week grid of hourly slots, where the user checks times to return and sees how
 * many others plan to come. The grid, day labels and buttons are built once. Each time the
 * MeetingSchedule notifies its observers, update takes the server time and sets the reference
 * hour. It then disables past slots, relabels the days and writes each meeting's count into its
 * slot. OK joins the meeting for every checked slot, Update asks for the list again, and Cancel or
 * closing the window only hides the dialog.
 */
package com.welririo.awt;

import com.welririo.client.MeetingSchedule;
import com.welririo.util.Meeting;
import com.welririo.util.Schedule;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

public class ScheduleDialog extends Dialog implements Observer
{
	private Button updateButton;
	private Button joinButton;
	private Button cancelButton;
	private Label[] dayLabels;
	private CheckCountGrid checkGrid;
	/**
	 * Despite its name, holds the start of the hour after the server time, set by update;
	 * slotToDate and dateToSlot measure from it and need update to have run first.
	 */
	private Date previousMidnight;
	private int numDays = 7;
	private MeetingSchedule meetingSchedule;

	private final static int HOURS_PER_DAY = 24;
	private final static int MILLIS_PER_HOUR = 60 * 60 * 1000;

	/**
	 * Hour of day of previousMidnight; slot indices count hours from midnight of the first row's
	 * day, so slot currentHour maps to previousMidnight.
	 */
	private int currentHour = 0;

	public ScheduleDialog( Frame frame, MeetingSchedule meetingSchedule )
	{
		super( frame, "Meeting Schedule", false );

		this.meetingSchedule = meetingSchedule;
		meetingSchedule.addObserver( this );
		meetingSchedule.start();
		
		setSize( 800, 400 );
		setLayout( new BorderLayout() );
		Panel infoPanel = new Panel();
		infoPanel.setLayout( new GridLayout( 0, 1 ) );
		add( "North", infoPanel );
		infoPanel.add( new Label( "Numbers in grid show how many people plan to come back at that time." ) );
		infoPanel.add( new Label( "Check the white box(es) of the time(s) when you plan to come back. Then hit OK" ) );
		add( "Center", buildGrid( HOURS_PER_DAY, numDays ) );
		Panel buttonPanel = new Panel();
		add( "South", buttonPanel );
		buttonPanel.add( joinButton = new Button( "OK" ) );
		joinButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					joinMeetings();
					hide();
				}
				catch( IOException exc )
				{
					System.err.println( "Caught exc" + exc );
				}
			 }
		} );
		buttonPanel.add( cancelButton = new Button( "Cancel" ) );
		cancelButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				hide();
			 }
		} );
		buttonPanel.add( updateButton = new Button( "Update" ) );
		updateButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					requestMeetingList();
				}
				catch( IOException exc )
				{
					System.err.println( "Caught exc" + exc );
				}
			 }
		} );
		validate();
	}

	Panel buildGrid( int numPerDay, int numDays )
	{
		int numRows = numDays + 1;
		int numColumns = numPerDay + 1;
		Panel panel = new Panel();
		panel.setLayout( new BorderLayout() );
		Panel topPanel = new Panel();
		topPanel.setLayout( new GridLayout( 1, 0 ) );
		panel.add( "North", topPanel );
		topPanel.add( new Label( "Time" ) );
		for( int icol=0; icol<numPerDay; icol++ )
		{
			// Maps column 0 to 12, columns 1..11 to 1..11, column 12 to 12 and so on; two-digit
			// hours get a one-letter suffix, so column 0 reads "12A" and column 13 reads "1PM".
			int hour = (icol+11) % 12 + 1;
			String ampm;
			if( hour < 10 )
			{
				ampm = (icol < 12) ? "AM" : "PM";
			}
			else
			{
				ampm = (icol < 12) ? "A" : "P";
			}
			String hourText = String.valueOf(hour) + ampm;
			Label lbl = new Label( hourText, Label.RIGHT );
			topPanel.add( lbl );
		}
		Panel sidePanel = new Panel();
		sidePanel.setLayout( new GridLayout( 0, 1 ) );
		panel.add( "West", sidePanel );

		dayLabels = new Label[numDays];
		for( int i=0; i<numDays; i++ )
		{
			// Placeholder text until update writes the real day names.
			dayLabels[ i ] = new Label( "Mon", Label.RIGHT );
			sidePanel.add( dayLabels[i] );
		}
		checkGrid = new CheckCountGrid( numDays, numPerDay )
		{
			public int getValue( int row, int column ) { return 0; }
		};
		checkGrid.setBackground( Color.lightGray );
		panel.add( "Center", checkGrid );
		return panel;
	}

	Date slotToDate( int slotIndex )
	{
		long utc = previousMidnight.getTime();
		// The product is computed in int; the largest slot, 167, with currentHour 0 gives
		// 601,200,000 ms, inside the int range. Example: server time 14:37 gives previousMidnight
		// 15:00 and currentHour 15, so slot 26 is 02:00 the next day.
		utc += (long) ((slotIndex-currentHour) * MILLIS_PER_HOUR);
		return new Date( utc );
	}

	int dateToSlot( Date when )
	{
		long deltaMillis = when.getTime() - previousMidnight.getTime();
		// Inverse of slotToDate: a meeting at 17:00, with previousMidnight 15:00 and currentHour
		// 15, gives a delta of 2 hours and slot 17; the division drops any minutes.
		int slot = (int) (deltaMillis/MILLIS_PER_HOUR);
		return slot + currentHour;
	}

	/**
	 * Joins one meeting per checked slot and unchecks it; if a join throws, the loop stops there
	 * and the OK handler leaves the dialog open.
	 */
	void joinMeetings() throws IOException
	{
		for( int i=0; i<checkGrid.getNumElements(); i++ )
		{
			if( checkGrid.getState( i ) )
			{
				Date when = slotToDate( i );
				meetingSchedule.joinMeeting( when );
				// Clear check when a meeting has been joined.
				checkGrid.setState( i, false );
			}
		}
	}

	public void requestMeetingList() throws IOException
	{
		meetingSchedule.requestMeetingList();
	}

	public void update( Observable o, Object arg )
	{
		Date serverDate = meetingSchedule.getServerDate();
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( serverDate );
		// Zero out MS, Second and Minute.
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );
		// Advance to next hour.
		calendar.add( Calendar.HOUR, 1 );
		// The time is rounded down to the hour, then advanced, so 14:37 becomes 15:00. currentHour
		// is read after the advance, so a time in the 23:00 hour gives 0 and also moves the first
		// row to the next day.
		currentHour = calendar.get( Calendar.HOUR_OF_DAY );
		previousMidnight = calendar.getTime();

		// Slots before currentHour on the first row are in the past and are disabled.
		for( int i=0; i<checkGrid.getNumElements(); i++ )
		{
			// Only indices below 24 can fall before currentHour, so only first-row past hours are
			// turned off; all later rows stay enabled.
			checkGrid.setEnabled( i, i >= currentHour );
		}

		// Calendar.SUNDAY is 1, so subtracting 1 gives the DAY_NAMES index; the modulo wraps, so a
		// Friday start labels rows Fri, Sat, Sun and onward.
		int startDay = calendar.get( Calendar.DAY_OF_WEEK ) - 1;
		for( int i=0; i<numDays; i++ )
		{
			String dayName = StringResources.DAY_NAMES[startDay%7];
			dayLabels[i].setText( dayName );
			startDay++;
		}

		Schedule schedule = meetingSchedule.getSchedule();

		Enumeration enumer = schedule.getMeetings();
		while( enumer.hasMoreElements() )
		{
			Meeting meeting = (Meeting) enumer.nextElement();
			Date when = meeting.getDate();
			// Each meeting's date is turned into a slot index from the same reference hour set
			// above.
			int slotIndex = dateToSlot( when );
			checkGrid.setCount( slotIndex, meeting.getCount() );
		}
		repaint(); // Force update of individual components.
	}

	public boolean handleEvent( Event evt )
	{
		switch (evt.id) {
			case Event.WINDOW_DESTROY:
				// Closing the window only hides it, so the lobby's Show Schedule button can show
				// the same dialog again.
				hide();
				break;
		}
		return super.handleEvent(evt);
	}

}
