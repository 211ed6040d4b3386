package com.mirerex.model.music;

import com.softsynth.score.Sequence;

/**
 * Track that can grow dynamically while composing.
 */
public class DynamicTrack extends Sequence
{
	/**
	 * Adds no behaviour to Sequence beyond construction.
	 */
	public DynamicTrack()
	{
		super();
	}
	
	/** A Sequence plays in list order, so the notes are put in the order of their times. */
	public void sortByTime()
	{
		getElements().sort( (a, b) -> ((DynamicNote) a).compareTo( (DynamicNote) b ) );
	}
	
} // DynamicTrack
