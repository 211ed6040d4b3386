package com.softsynth.compose;

/**
 * A time signature specification like 3/4 or 4/4.
 * 
 */
public class TimeSignature
{
	/** Number of counts in a bar. */
	public final int beats;
	/** What kind of note gets the beat.
	 * 1=whole note, 2=half, 4=quarter, 8=eighth. */
	public final int value;
	
	/**
	 * Defaults to common time, four quarter-note beats per bar.
	 */
	public TimeSignature()
	{
		this( 4, 4 );
	}
	
	public TimeSignature(int beats, int value)
	{
		this.beats = beats;
		this.value = value;
	}

}
