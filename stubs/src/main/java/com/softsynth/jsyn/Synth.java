// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Static access to the shared engine. */
public class Synth
{
	public static int verbosity = 1;
	static SynthContext shared = new SynthContext();

	public static SynthContext getSharedContext()
	{
		return shared;
	}

	public static void initialize() { shared.initialize(); }
	public static void terminate() { shared.terminate(); }
	public static void start( int flags, double frameRate ) { shared.start( flags, frameRate ); }
	public static void stop() { shared.stop(); }
	public static void startEngine( int flags ) { shared.startEngine( flags ); }
	public static void stopEngine() { shared.stopEngine(); }
	public static int getTickCount() { return shared.getTickCount(); }
	public static double getTickRate() { return shared.getTickRate(); }
	public static double getFrameRate() { return shared.getFrameRate(); }
	public static int getFramesPerTick() { return shared.getFramesPerTick(); }
	public static void sleepUntilTick( int tick ) { shared.sleepUntilTick( tick ); }
	public static void sleepForTicks( int ticks ) { shared.sleepForTicks( ticks ); }
	public static double getUsage() { return shared.getUsage(); }

	/** Accepts any version: the stand-in has them all. */
	public static void requestVersion( int version ) { }
	public static void setTrace( int level ) { }

	/** Debug query: returns the number of live engine objects. */
	public static int debug( int code, int arg )
	{
		return SynthObject.liveCount;
	}
}
