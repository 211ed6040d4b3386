/*
 * Builds the song editor panel: one TrackDelegate row per track stacked in a grid, and below it a
 * control strip with the synth's own panel, volume radio buttons, tuning and key menus and a BPM
 * field. User edits go straight into SongModel. The panel observes that model, so update() copies
 * BPM, tuning and key back into the controls after every change, including changes made elsewhere.
 * The selected volume level is kept here for tracks to read through getCurrentVolumeToSet, and
 * solo requests are passed on to SongPlayer.
 */
package com.welririo.drumbox;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class SongDelegate extends Panel implements Observer
{
	private SongModel songModel;
	private SongPlayer songPlayer;
	private DrumSynth drumSynth;
	private TrackDelegate[] trackDelegates;
	private Panel controlPanel;
	/**
	 * Index into TrackDelegate.enabledVolumeColors; 2 starts with the "normal" button checked,
	 * since setupVolumeBoxes labels index i with texts[i-1].
	 */
	private int currentVolumeToSet = 2;
	/**
	 * Compared with the longest track length in updateInTimeOf to decide whether the rows must be
	 * told of a new maximum.
	 */
	private int previousMaxTime;
	private TextField bpmText;
	private Choice tuningChoice; 
	private Choice keyChoice; 
	private String[] noteNames = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	private GridBagConstraints constraint;
	private GridBagLayout gridbag;

	public static final int NUM_MELODIC_TRACKS = 2;

	public static final double MIN_BPM = 20.0;
	public static final double MAX_BPM = 400.0;
	
	class VolumeRadioBox extends Checkbox
	{
		int index;
		
		public VolumeRadioBox( int index, String text, CheckboxGroup cbg,
			boolean flag )
		{
			super( text, cbg, flag );
			this.index = index;
			setBackground( TrackDelegate.enabledVolumeColors[ index ] );

		}
		public int getIndex()
		{
			return index;
		}
	}

public SongDelegate( SongModel pSongModel, SongPlayer pSongPlayer, DrumSynth pDrumSynth )
{
		songModel = pSongModel;
		drumSynth = pDrumSynth;
		songPlayer = pSongPlayer;
	
		int numTracks = songModel.getNumTracks();
		trackDelegates = new TrackDelegate[numTracks];
  
		setLayout( new BorderLayout() );
		Panel trackPanel = new Panel( gridbag = new GridBagLayout() );
		add( BorderLayout.CENTER, trackPanel );

		constraint = new GridBagConstraints();
		constraint.insets = new Insets( 2, 2, 2, 2 );
		constraint.fill = GridBagConstraints.HORIZONTAL;
		// With gridy RELATIVE and gridx 0, each track row stacks below the previous one.
		constraint.gridy = GridBagConstraints.RELATIVE;
		constraint.gridx = 0;

		// Create tracks.

		int i;
		for( i=0; i<numTracks; i++ )
		{
		TrackModel trackModel = songModel.getTrack( i );
			// The instrument index wraps over the count of non-melodic tracks. With 10 tracks,
			// rows 0–7 get 0–7 and the two melodic rows 8 and 9 get 0 and 1.
			int insIndex = i % (numTracks-NUM_MELODIC_TRACKS);
			trackDelegates[i] = new TrackDelegate( insIndex, this, trackModel,
				songPlayer.getTrackPlayer( i ), drumSynth ); 
			gridbag.setConstraints( trackDelegates[i], constraint );
			trackPanel.add( trackDelegates[i] );
			trackDelegates[i].setBackground( DrumBox.COLOR_TRACK );
		}
	  
		controlPanel = new Panel();
		add( "South", controlPanel );
		
		Panel synthPanel = drumSynth.getPanel();
		// drumSynth may offer no panel of its own; in that case the control strip starts with the
		// volume buttons.
		if( synthPanel != null) controlPanel.add( synthPanel );

		// Create VolumeBox
		controlPanel.add( setupVolumeBoxes() );

		// Create tuning choice.
		tuningChoice = setupTuningChoice();
		controlPanel.add( tuningChoice );	 

		// Create key choice.
		keyChoice = setupKeyChoice();
		controlPanel.add( keyChoice );
		
		// Create BPM field.
		controlPanel.add( new Label("BPM") );
		controlPanel.add( bpmText = new TextField(4) );
		bpmText.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				double bpm;
				// A typo keeps the current tempo, and update() puts it back in the field.
				try {
					bpm = Double.valueOf( bpmText.getText() ).doubleValue();
				} catch( NumberFormatException exc ) {
					bpm = songModel.getBeatsPerMinute();
				}
				// Out-of-range tempos are clamped rather than refused, e.g. 500 becomes 400 and 5
				// becomes 20.
				if( bpm < MIN_BPM )
					bpm = MIN_BPM;
				else if( bpm > MAX_BPM )
					bpm = MAX_BPM;
				songModel.setBeatsPerMinute( bpm );
			}
		} );
			
		songModel.addObserver( this );
		// The observer is registered first, so this call notifies it and update() fills the BPM
		// field and selects tuning and key before the panel is shown.
		songModel.setBeatsPerMinute( songModel.getBeatsPerMinute() ); // kick it
		
		validate();

	}

/*******************************************************************************/

public TrackDelegate getTrack( int trackIndex )
{
	return trackDelegates[ trackIndex ];
}

public Panel getControlPanel()
{
	return controlPanel;
}

public int getNumTracks()
{
	return trackDelegates.length;
}

/*******************************************************************************/

Choice setupTuningChoice()
{
	Choice tuningChoice = new Choice();
	tuningChoice.addItemListener( new ItemListener() {
		public void itemStateChanged( ItemEvent e )
		{
			Choice choice = (Choice)e.getSource();
			int index = choice.getSelectedIndex();
			songModel.setTuningSelection( index );
		}
	} );

	String[] names = songModel.getTuningNames();
	for( int i=0; i<names.length; i++ )
		tuningChoice.addItem( names[i] );

	return tuningChoice;
}

Choice setupKeyChoice()
{
	Choice keyChoice = new Choice();
	keyChoice.addItemListener( new ItemListener() {
		public void itemStateChanged( ItemEvent e )
		{
			Choice choice = (Choice)e.getSource();
			int index = choice.getSelectedIndex();
			// Menu entries C..B map to MIDI pitches 36..47, e.g. "A" at index 9 gives 45; update()
			// turns the pitch back into this index.
			int pitch = 36 + index;
			songModel.setFundamental( pitch );
		}
	} );

	for( int i=0; i<noteNames.length; i++ )
		keyChoice.addItem( noteNames[i] );

	return keyChoice;
}

Panel setupVolumeBoxes()
{
	Panel volumePanel = new Panel();
	CheckboxGroup cbg = new CheckboxGroup();

	ItemListener volListener = new ItemListener() {
		public void itemStateChanged( ItemEvent e ) {
			VolumeRadioBox vrBox = (VolumeRadioBox)e.getSource();
			currentVolumeToSet = vrBox.getIndex();
		}
	};

	String texts[] = { "quiet", "normal", "loud" };

	// Starts at 1, so colour index 0 gets no button; each button carries its colour index, which
	// the listener copies into currentVolumeToSet.
	for( int i=1; i<TrackDelegate.enabledVolumeColors.length; i++ )
	{
		VolumeRadioBox volBox = new VolumeRadioBox(i, texts[i-1],
			cbg, currentVolumeToSet == i) ;
		volBox.addItemListener( volListener );
		volumePanel.add( volBox );
	}
	return volumePanel;
}

int getCurrentVolumeToSet()
{
	return currentVolumeToSet;
}
/*******************************************************************************/

public void update( Observable o, Object arg )
{
	double bpm = songModel.getBeatsPerMinute();
	// Shows the value as Java prints a double, so 220 appears as "220.0".
	bpmText.setText( ""+bpm );

	if( tuningChoice != null )
		tuningChoice.select( songModel.getTuningSelection() );
	if( keyChoice != null )
	{
		int pitch = songModel.getFundamental();
		int index = (pitch - 60) + 24; // key index counted from MIDI pitch 36
		keyChoice.select( index );
	}
	repaint();
	
}

public void updateInTimeOf( TrackDelegate trackDelegate )
{
	// Find longest track.
	TrackModel longestTrack = songModel.findLongestTrack();
	int maxTime  = longestTrack.getInTimeOf();
	// Rows are told only when the maximum differs from previousMaxTime, and every non-null row
	// gets the same value so all rows line up with the longest track.
	if( maxTime != previousMaxTime )
	{
		for( int i = 0; i<trackDelegates.length; i++ )
		{
			if( trackDelegates[i] != null )
				trackDelegates[i].setMaxTimeOf( maxTime);
		}
	}

}

/**
 * Only the BPM field and the tuning and key menus are switched; track rows and volume buttons keep
 * their state.
 */
public void setEnabled( boolean flag )
{
	bpmText.setEnabled( flag );
	tuningChoice.setEnabled( flag );
	keyChoice.setEnabled( flag );

}

void setTrackSolo( TrackPlayer trackPlayer, boolean isSolo )
{
	songPlayer.setTrackSolo( trackPlayer, isSolo );
}

}
