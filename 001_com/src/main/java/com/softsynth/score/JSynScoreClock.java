package com.softsynth.score;

import com.jsyn.Synthesizer;

/**
 * A ScoreClock whose real time is the synthesizer's time, so that notes scheduled from score times
 * land on the engine's own time line.
 */
public class JSynScoreClock extends ScoreClock
{
	private Synthesizer synth;

	public JSynScoreClock( Synthesizer synth )
	{
		this.synth = synth;
	}

	@Override
	public double getRealTime()
	{
		return synth.getCurrentTime();
	}

	@Override
	public void sleepUntilRealTime( double realTime ) throws InterruptedException
	{
		synth.sleepUntil( realTime );
	}
}
