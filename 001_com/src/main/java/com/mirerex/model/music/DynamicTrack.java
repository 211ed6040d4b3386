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
	
	public void sortByTime()
	{
		
	}
	
} // DynamicTrack
