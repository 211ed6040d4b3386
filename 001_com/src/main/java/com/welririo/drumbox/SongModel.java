/*
 * Holds the song-wide settings (tempo, tuning choice, key and the array of track models) and
 * announces each change to its observers. Every setter stores its value and calls sully, which
 * marks the model changed and notifies. Setting the key or the tuning also pushes the key's
 * frequency into the selected Tuning.
 */
package com.welririo.drumbox;

import java.util.Observable;

public class SongModel extends Observable
{
	private static final double DEFAULT_BPM = 220.0;
	
	private double beatsPerMinute = DEFAULT_BPM;
	private int tuningIndex;
	private int fundamentalPitch = 36;
	private TrackModel[] trackModels;
	private int numTracks;
	private String[] tuningNames = { "12T ET Major", "12T ET Minor", "5T Just" };
	/**
	 * Entries line up with tuningNames by index; the two EqualTuning objects differ only once the
	 * constructor switches the second one to its minor scale.
	 */
	private Tuning[] tunings = { new EqualTuning(), new EqualTuning(),  new JustTuning() };
	private int maxInTimeOf;


public SongModel( int numTracks )
{
	this.numTracks = numTracks;  
	trackModels = new TrackModel[numTracks];
	int i;
	((EqualTuning)tunings[1]).useMinorScale();
	
	// Create tracks: sampler tracks first, then two melodic tracks.
	for( i=0; i<(numTracks-2); i++ )
		trackModels[i] = new TrackModel( this, i, 1 );
	// After the loop i equals numTracks - 2, so these two calls fill the last two slots.
	trackModels[i] = new TrackModel( this, i, 11 );
	i++;
	trackModels[i] = new TrackModel( this, i, 11 );
	i++;
	
	reset();
}

public void reset()
{
	for( int i=0; i<numTracks; i++ )
		trackModels[i].reset();
	
	// Set initial pitch and volume for first track.
	trackModels[0].setBeatPitch( 0, 0 );
	trackModels[0].setBeatVolume( 0, 2 );
	
	// Set initial global params.
	setTuningSelection( 0 );
	setBeatsPerMinute( DEFAULT_BPM );

}

public TrackModel getTrack( int trackIndex )
{
	return trackModels[ trackIndex ];
}

public int getNumTracks()
{
	return numTracks;
}

public TrackModel findLongestTrack()
{
	TrackModel track = null;
	int beats;
	// Ties keep the earliest track, and starting at -1 lets a song of empty tracks still return
	// track 0. maxInTimeOf is cached for getMaxInTimeOf and is current only after this call.
	maxInTimeOf = -1;
	for( int i = 0; i<numTracks; i++ )
	{
		beats = trackModels[i].getInTimeOf();
		if (beats > maxInTimeOf )
		{
			maxInTimeOf = beats;
			track = trackModels[i];
		}
	}
	return track;
}

public int getMaxInTimeOf()
{
	return maxInTimeOf;
}

public void setBeatsPerMinute( double pBeatsPerMinute )
{
	beatsPerMinute = pBeatsPerMinute;
	sully();
}

public double getBeatsPerMinute()
{
	return beatsPerMinute;
}

public String[] getTuningNames()
{
	return tuningNames;
}

public void setTuningSelection( int pTuningIndex )
{
	tuningIndex = pTuningIndex;
	updateTuning();
	sully();
}

public int getTuningSelection()
{
	return tuningIndex;
}

private void updateTuning()
{
	// Only the selected tuning gets the new fundamental, which is why setTuningSelection also
	// calls this: switching to "5T Just" retunes it to the present key.
	tunings[tuningIndex].setFundamental( EqualTuning.getMIDIFrequency( fundamentalPitch ) );
}

public void setFundamental( int pitch )
{
	fundamentalPitch = pitch;
	updateTuning();
	sully();
}

public int getFundamental()
{
	return fundamentalPitch;
}

public Tuning getTuning()
{
	return tunings[tuningIndex];
}
/*******************************************************************************/

void sully()
{
	// setChanged is needed because Observable's notifyObservers does nothing unless the model is
	// marked changed.
	setChanged();
	notifyObservers();
}

}
