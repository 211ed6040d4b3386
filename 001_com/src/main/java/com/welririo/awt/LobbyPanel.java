/*
 * Builds the lobby screen: a field and button to create a named room, a drop-down of joinable
 * rooms, help labels and a button that opens the meeting schedule dialog. Room events from the
 * client arrive through one listener object, which start registers and stop removes. Entering a
 * room clears the lists and asks the server for every room; each added, updated or deleted room
 * then edits the table and the drop-down. The rooms table holds every reported room, but the
 * drop-down shows only rooms with space. The create controls turn off once the drop-down reaches
 * maxNotFull entries.
 */
package com.welririo.awt;

import com.welririo.client.Client;
import com.welririo.client.ClientAdapter;
import com.welririo.client.MeetingSchedule;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;

public class LobbyPanel extends Panel
{
	private Frame frame;	// for modal dialogs
	private Client client;
	private ClientAdapter lobbyAdapter;
	private Button newRoomButton;
	private Button showSchedulerButton;
	private Button joinRoomButton;
	private Choice roomChoice;
	/**
	 * Maps room name to its RoomMenuItem for every room the server reported, full ones included,
	 * so deletions and name suggestions can find rooms not shown in the drop-down.
	 */
	private Hashtable rooms;
	private TextField roomNameField;
	private int maxClients;
	/**
	 * The create controls come back on when the open-room count falls below this again.
	 */
	private int maxNotFull = 10;	// Limit Create New Rooms
	/**
	 * Candidate names for a new room, tried in order by suggestUniqueName; the first one fills the
	 * field at start.
	 */
	private String [] suggestedNames = { "bonkers", "jammers", "clubweb", "area51", "congress", "anthill", "cavern", "herenow" };
	private ScheduleDialog scheduler;

	public LobbyPanel( Frame pFrame, Client pClient, int pMaxClientsPerRoom )
	{
		frame = pFrame;
		client = pClient;
		maxClients = pMaxClientsPerRoom;
		rooms = new Hashtable();
		setLayout( new GridLayout( 0, 1 ) );
		
// NEW ROOM
		Panel p1 = new Panel();
		add( p1 );
		p1.add( newRoomButton = new Button( StringResources.CREATE_NEW_ROOM ) );
		p1.add( roomNameField = new TextField( suggestedNames[0], 20 ) );
		
		Panel p2 = new Panel();
		add( p2 );
		roomChoice = new Choice();
		
		ActionListener newRoomListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					String roomName = roomNameField.getText();
					// An empty field is refilled with a placeholder instead of sending a request,
					// so no room with an empty name is asked for.
					if(   (roomName == null) || (roomName.length() == 0)  )
					{
						roomNameField.setText("enter_name");
					}
					else
					{
						client.joinNewRoom( roomNameField.getText(), maxClients, 0 );
						// Disables the whole lobby until the server answers; enteredRoom or
						// deniedRoom turns it back on.
						setEnabled( false );
					}
				}
				catch( IOException ioe ) {
					ioe.printStackTrace();
				}
			}
		};

		newRoomButton.addActionListener( newRoomListener );
		// Pressing Enter in the name field does the same as the button.
		roomNameField.addActionListener( newRoomListener );

// EXISTING ROOM
		p2.add( joinRoomButton = new Button( StringResources.JOIN_EXISTING_ROOM ) );
		// Stays off until the drop-down holds at least one room, since getSelectedItem would have
		// nothing to return.
		joinRoomButton.setEnabled( false );
		joinRoomButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					String roomName = roomChoice.getSelectedItem();
					int commaIndex = roomName.indexOf('(');
					// Menu labels have the form "name (count)", so cutting before the space that
					// precedes '(' recovers the name: for "area51 (3)" the '(' is at index 7 and
					// substring(0, 6) gives "area51".
					client.joinRoom( roomName.substring(0,commaIndex-1), maxClients, 0 );
					setEnabled( false );
				}
				catch( IOException ioe ) {
					ioe.printStackTrace();
				}
			}
		} );

		p2.add( roomChoice );
		
// HELP
		add( new Label( 
			StringResources.ROOM_HELP + " (" + maxClients + ")") );

// SCHEDULE
		add( new Label( StringResources.LOOK_AT_SCHEDULE ) );
		add( new Label( StringResources.SCHEDULE_HELP ) );

		MeetingSchedule schedule = new MeetingSchedule( client );
		scheduler = new ScheduleDialog( frame, schedule );
		add( showSchedulerButton = new Button( StringResources.SHOW_SCHEDULE ) );
		showSchedulerButton.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Shows the non-modal dialog first, then asks for the meeting list; the dialog
				// observes the schedule and redraws its grid when notified.
				scheduler.show();
				try
				{
					scheduler.requestMeetingList();
				}
				catch( IOException exc )
				{
					System.err.println( "Caught exc" + exc );
				}
			 }
		} );
				
// CONTROLLER - lobbyAdapter
		lobbyAdapter = new ClientAdapter()
		{
			public void enteredRoom( String name, int level )
				throws IOException
			{
				// Entering any room starts the lists afresh, since requestRoomList below makes the
				// server report the rooms again.
				roomChoice.removeAll();
				rooms.clear();
				
				newRoomButton.setEnabled( true );
				roomNameField.setEnabled( true );
				joinRoomButton.setEnabled( false );
				setEnabled( true );

				// Request all rooms from server so we have names
				// and populations for menu items.
				client.requestRoomList();
			}
			
			private void repaintRoomMenu()
			{
				roomChoice.invalidate();   // Force Choice to repaint even if already created.
				repaint();	// Need for remove.
				// Validates from the topmost container down so the Choice gets its new size after
				// items change.
				getTopParent().validate();   
				getParent().validate();
				getToolkit().sync();
			}
			
			// Records the room, then shows it only if it has space; a maxClients of zero or less
			// counts as no limit. The parameter hides the field of the same name. With maxNotFull
			// at 10, the tenth open room added turns off the create controls.
			public void addedRoom( String name, int numClients, int maxClients )
			{
				RoomMenuItem menuItem = new RoomMenuItem( name, numClients, maxClients );
				rooms.put( name, menuItem );
				// Don't add to the Menu if room is full.
				if( (numClients < maxClients) || (maxClients <= 0) )
				{
					roomChoice.addItem( menuItem.toString() );
					int numAvail = roomChoice.getItemCount();
				    // The first open room makes the join button usable.
				    if( numAvail == 1) joinRoomButton.setEnabled( true );
					
					// If too many, limit ability to create new rooms.
					if( numAvail >= maxNotFull )
					{
						newRoomButton.setEnabled( false );
						roomNameField.setEnabled( false );
					}
					repaintRoomMenu();
				}
				// Suggest a new unique name if one already taken.
				if( roomNameField.getText().equals( name ) )
				{
					// Only the exact current text is compared, so when a room takes the name shown
					// in the field, the field switches to the next free suggestion.
					suggestUniqueName();
				}
			}

			
			public void updatedRoom( String name, int numClients, int maxClients )
			{
				// A delete followed by an add rebuilds the drop-down label, which holds the count;
				// deletedRoom uses the stored item so the old label can be matched for removal.
				deletedRoom( name );
				addedRoom( name, numClients, maxClients );
			}
				
			public void deletedRoom( String name )
			{
				RoomMenuItem menuItem = (RoomMenuItem) rooms.get( name );
				if( menuItem != null )
				{
					rooms.remove( name );
					// Remove Room From Menu
					try
					{
						// Removal is by label text; a full room was never added to the Choice, so
						// this throws IllegalArgumentException, which is caught below, and the
						// button updates are skipped for it.
						roomChoice.remove( menuItem.toString() );
						int numAvail = roomChoice.getItemCount();
						if( numAvail == 0 ) joinRoomButton.setEnabled( false );
						// Enable ability to create new rooms.
						if( numAvail < maxNotFull )
						{
							newRoomButton.setEnabled( true );
							roomNameField.setEnabled( true );
						}
						repaintRoomMenu();
					}
					catch( IllegalArgumentException e ) {}
				}
			}
			
			public void deniedRoom( String name )
			{
				// Modal, so show blocks until the user presses OK; only then is the lobby
				// re-enabled after the join request disabled it.
				WarningDialog dlg = new WarningDialog( 
					frame, "Request to join denied. Name not unique or room full.", "OK" );
				dlg.show();
				setEnabled( true );
			 }
		
		}; // lobby adapter
	} // constructor

	/**
	 * Fills the name field with the first suggested name not in the rooms table, or "change_me" if
	 * all are taken; full rooms count as taken because the table keeps them.
	 */
	public void suggestUniqueName()
	{
		String suggName = "change_me";
		for( int i=0; i<suggestedNames.length; i++ )
		{
			String possibleName = suggestedNames[i];
			Object obj = rooms.get( possibleName );
			if( obj == null )
			{
				suggName = possibleName;
				break;
			}
		}
		roomNameField.setText( suggName );
	}

	public void setMaxNotFull( int max )
	{
		maxNotFull = max;
	}

	public int getMaxNotFull()
	{
		return maxNotFull;
	}

	public void start()
	{
		// Removing first keeps a second start from registering the same listener twice.
		stop();
		client.addMessageListener( lobbyAdapter, 1 );
	}
	
	public void stop()
	{
		client.removeMessageListener( lobbyAdapter, 1 );
	}
	
	/**
	 * Follows getParent up to the component with no parent and returns it; a panel with no parent
	 * returns itself.
	 */
	Component getTopParent()
	{
		Component c = this;
		Component top = c;
		while( (c = c.getParent()) != null ) top = c;
		return top;
	}
	

}
