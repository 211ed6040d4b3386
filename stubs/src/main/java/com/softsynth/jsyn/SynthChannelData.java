// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Frames of data with a channel count and sustain and release loops (-1 = none). */
public abstract class SynthChannelData extends SynthObject
{
	int numFrames, channelsPerFrame;
	int sustainBegin = -1, sustainEnd = -1, releaseBegin = -1, releaseEnd = -1;

	SynthChannelData( SynthContext context, int numFrames, int channelsPerFrame )
	{
		super( context );
		this.numFrames = numFrames;
		this.channelsPerFrame = channelsPerFrame;
	}

	public int getNumFrames()
	{
		return numFrames;
	}

	public int getChannelsPerFrame()
	{
		return channelsPerFrame;
	}

	public void setSustainLoop( int begin, int end )
	{
		sustainBegin = begin;
		sustainEnd = end;
	}

	public void setReleaseLoop( int begin, int end )
	{
		releaseBegin = begin;
		releaseEnd = end;
	}
}
