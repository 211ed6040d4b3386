// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** 16-bit sample frames kept in memory; offsets into arrays count shorts, counts count frames. */
public class SynthSample extends SynthChannelData
{
	short[] data;
	double sampleRate = 44100.0, baseFrequency;

	public SynthSample( SynthContext context, int numFrames, int channelsPerFrame )
	{
		super( context, numFrames, channelsPerFrame );
		data = new short[numFrames * channelsPerFrame];
	}

	public SynthSample( int numFrames, int channelsPerFrame )
	{
		this( Synth.getSharedContext(), numFrames, channelsPerFrame );
	}

	public SynthSample( int numFrames )
	{
		this( numFrames, 1 );
	}

	public void write( int startFrame, short[] source, int offset, int numFrames )
	{
		checkDeleted();
		System.arraycopy( source, offset, data, startFrame * channelsPerFrame, numFrames * channelsPerFrame );
	}

	public void write( short[] source )
	{
		write( 0, source, 0, source.length / channelsPerFrame );
	}

	public void read( int startFrame, short[] dest, int offset, int numFrames )
	{
		checkDeleted();
		System.arraycopy( data, startFrame * channelsPerFrame, dest, offset, numFrames * channelsPerFrame );
	}

	public void read( short[] dest )
	{
		read( 0, dest, 0, dest.length / channelsPerFrame );
	}

	public void setSampleRate( double rate )
	{
		sampleRate = rate;
	}

	public void setBaseFrequency( double frequency )
	{
		baseFrequency = frequency;
	}
}
