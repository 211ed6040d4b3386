package com.softsynth.score;

/**
 * Makes the sound of the score elements a player hands it.
 */
public interface ScoreInstrument
{
	/** Play the element starting at the score time, with the amplitude it has in the score. */
	public void play( ScoreElement element, double scoreTime, double gain );
}
