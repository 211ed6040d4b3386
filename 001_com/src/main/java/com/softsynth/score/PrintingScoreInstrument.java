package com.softsynth.score;

/**
 * Prints each element it is asked to play, for tests and debugging.
 */
public class PrintingScoreInstrument implements ScoreInstrument
{
	@Override
	public void play( ScoreElement element, double scoreTime, double gain )
	{
		System.out.println( "play at " + scoreTime + ", gain = " + gain + ": " + element );
	}
}
