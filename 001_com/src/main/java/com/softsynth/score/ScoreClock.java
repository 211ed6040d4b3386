package com.softsynth.score;

/**
 * Maps score time (in beats) to the real time of a clock (in seconds):
 * realTime = realOrigin + (scoreTime - scoreOrigin) / beatsPerSecond.
 */
public abstract class ScoreClock
{
	private double realOrigin;
	private double scoreOrigin;
	private double beatsPerSecond = 1.0;

	public abstract double getRealTime();

	public abstract void sleepUntilRealTime( double realTime ) throws InterruptedException;

	public synchronized double convertScoreTimeToRealTime( double scoreTime )
	{
		return realOrigin + ((scoreTime - scoreOrigin) / beatsPerSecond);
	}

	/** @return the score time that the clock has reached now */
	public synchronized double getScoreTime()
	{
		return scoreOrigin + ((getRealTime() - realOrigin) * beatsPerSecond);
	}

	public void sleepUntilScoreTime( double scoreTime ) throws InterruptedException
	{
		sleepUntilRealTime( convertScoreTimeToRealTime( scoreTime ) );
	}

	/** Change the tempo from now on; the score time reached so far is kept. */
	public synchronized void setTimeScale( double beatsPerSecond )
	{
		scoreOrigin = getScoreTime();
		realOrigin = getRealTime();
		this.beatsPerSecond = beatsPerSecond;
	}

	/** Restart the score: score time 0 falls the given lead, in seconds, after now. */
	public synchronized void reset( double lead )
	{
		scoreOrigin = 0.0;
		realOrigin = getRealTime() + lead;
	}
}
