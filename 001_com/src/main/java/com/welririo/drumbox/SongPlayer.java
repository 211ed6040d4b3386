/*
 * Drives playback from its own thread. On each beat it tells every TrackPlayer the beat index, the
 * synth time the beat falls on and the beat length, then sleeps on the synth clock until the next
 * beat. start and stop manage that thread together with the track players; they use the go and
 * done flags, with the thread object as the lock, to hand off shutdown. setTrackSolo keeps a count
 * of soloed tracks and turns it into per-track mute settings.
 */
package com.welririo.drumbox;

import java.util.Observable;

public class SongPlayer
	implements Runnable
{
	private SongModel songModel;
	private DrumSynth synth;
	private TrackPlayer[] trackPlayers;
	private Thread thread;
	private volatile boolean go;
	private boolean done = true;
	private int beatIndex;
	private int numSolos = 0;
	

public SongPlayer( SongModel songModel, DrumSynth synth )
{
	this.songModel = songModel;
	this.synth = synth;

	int numTracks = songModel.getNumTracks();
	trackPlayers = new TrackPlayer[numTracks];

	for( int i=0; i<numTracks; i++ )
	{
		TrackModel trackModel = songModel.getTrack( i );
		trackPlayers[i] = new TrackPlayer( this, trackModel, synth );
	}
}

public TrackPlayer getTrackPlayer( int trackIndex )
{
	return trackPlayers[ trackIndex ];
}
/*******************************************************************************/

/** Start the thread running. */
public void start()
{
		// Stopping first makes sure any earlier playback thread has ended before a new one starts.
		stop();
		thread = new Thread( this, "SongPlayer" );
		go = true;
		done = false;

		for( int i=0; i<trackPlayers.length; i++ )
		{
			trackPlayers[i].start();
		}
		thread.start();
}

/** Stop the thread running and wait until it has finished.
 */
public void stop()
{
	go = false;
	for( int i=0; i<trackPlayers.length; i++ )
	{
		trackPlayers[i].stop();
	}
	if( thread != null )
	{
		try
		{
			synchronized( thread )
			{
				while( !done )
				{
					// Waits in 5-second slices until run() sets done; an interrupt ends the wait
					// early.
					thread.wait(5000);
				}
			}
		}
		catch( InterruptedException e )
		{
		}
		thread = null;
	}
}

public void run()
{
	try
	{
		// Beat times are added up from one starting synth time rather than read after each sleep,
		// so a late wakeup does not shift later beats.
		double nextTime = synth.getTime();
		beatIndex = 0;

		while( go )
		{
			// Read on every beat, so a tempo change takes effect at the next beat: 220 BPM gives
			// 60/220 ≈ 0.273 s per beat.
			double secondsPerBeat = 60.0 / songModel.getBeatsPerMinute();
			int numTrackPlayers = trackPlayers.length;
			for( int i=0; i<numTrackPlayers; i++ )
				trackPlayers[i].masterBeat( beatIndex, nextTime, secondsPerBeat );
			
			// Wait for next beat.
			nextTime += secondsPerBeat;
			try
			{
				synth.sleepUntilTime( nextTime );
			}
			catch( InterruptedException e )
			{
			}
			
			beatIndex++;
		}
	}
	finally
	{
		synchronized( thread )
		{
			done = true;
			thread.notifyAll();
		}
	}
}

public void update( Observable o, Object arg )
{
}

synchronized void setTrackSolo( TrackPlayer trackPlayer, boolean isSolo )
{
	if( isSolo ) // track selected for soloing
	{
		// Example: soloing A with no solos mutes all tracks but A (count 1). Soloing B then
		// unmutes B (2). Unsoloing A mutes A (1), and unsoloing B unmutes every track (0).
		if( numSolos <= 0 ) // no existing solos?
		{
			// Unmute soloed track, mute all other tracks.
			for( int i=0; i<trackPlayers.length; i++ )
				trackPlayers[i].setMute( (trackPlayers[i] != trackPlayer) );
		}
		else // existing solo
			trackPlayer.setMute( false );
		numSolos++;
	}
	else // selected track not soloed
	{
		if( numSolos <= 1 ) // only one solo'd track left?
		{
			// Unmute all tracks.
			for( int i=0; i<trackPlayers.length; i++ )
				trackPlayers[i].setMute( false );
		}
		else // other soloed tracks remain.
		{
			trackPlayer.setMute( true );
		}
		numSolos--;
	}
}

}
