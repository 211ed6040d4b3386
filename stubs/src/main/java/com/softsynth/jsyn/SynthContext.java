// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** An engine: a clock that runs with the wall clock while started, an open count and the load of started units. */
public class SynthContext extends SynthObject
{
	double frameRate = 44100.0;
	int framesPerTick = 64;
	int openCount;
	boolean running;
	long startNanos;
	int startTick;
	int startedUnits;

	public SynthContext()
	{
		super(null);
	}

	public synchronized void initialize()
	{
		openCount++;
	}

	/** Closes one initialize(); the last close stops the engine. */
	public synchronized void terminate()
	{
		if( openCount > 0 ) openCount--;
		if( openCount == 0 ) stop();
	}

	public synchronized void start( int flags, double frameRate )
	{
		stop();
		this.frameRate = frameRate;
		startNanos = System.nanoTime();
		running = true;
	}

	public void start( int flags )
	{
		start( flags, frameRate );
	}

	public synchronized void stop()
	{
		if( running ) startTick = getTickCount();
		running = false;
	}

	public void startEngine( int flags )
	{
		initialize();
		start( flags );
	}

	public void stopEngine()
	{
		terminate();
	}

	public synchronized int getOpenCount()
	{
		return openCount;
	}

	public double getFrameRate()
	{
		return frameRate;
	}

	public int getFramesPerTick()
	{
		return framesPerTick;
	}

	public double getTickRate()
	{
		return frameRate / framesPerTick;
	}

	public synchronized int getTickCount()
	{
		if( !running ) return startTick;
		return startTick + (int) ((System.nanoTime() - startNanos) * getTickRate() / 1.0e9);
	}

	/** Sleeps until the tick is reached, or returns at once if the engine is stopped. */
	public void sleepUntilTick( int tick )
	{
		int now;
		while( running && (now = getTickCount()) < tick )
		{
			try
			{
				Thread.sleep( Math.max( 1, (long) ((tick - now) * 1000.0 / getTickRate()) ) );
			} catch( InterruptedException e )
			{
				throw new SynthException( "Sleep interrupted." );
			}
		}
	}

	public void sleepForTicks( int ticks )
	{
		sleepUntilTick( getTickCount() + ticks );
	}

	/** Each started unit adds a fixed share of the load. */
	public synchronized double getUsage()
	{
		return startedUnits * 0.01;
	}

	synchronized void unitStarted( boolean started )
	{
		startedUnits += started ? 1 : -1;
	}
}
