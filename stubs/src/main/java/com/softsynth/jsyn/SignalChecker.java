// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/**
 * Test helper of the engine tests: records an output frame by frame as 16-bit values while the
 * engine runs and compares it with a stored image. The stand-in computes no signal, so a recording
 * holds the output's held value.
 */
public class SignalChecker
{
	SynthContext context;

	public SignalChecker( SynthContext context )
	{
		this.context = context;
	}

	public SignalChecker()
	{
		this( Synth.getSharedContext() );
	}

	/** Fills image with one value per frame, sleeping a tick for each tick's worth of frames. */
	public void record( SynthOutput output, short[] image )
	{
		int perTick = context.getFramesPerTick();
		for( int i = 0; i < image.length; i++ )
		{
			if( i > 0 && i % perTick == 0 ) context.sleepForTicks( 1 );
			image[i] = (short) Math.max( -32768, Math.min( 32767, Math.round( output.get() * 32768.0 ) ) );
		}
	}

	/** Prints the image as Java source for pasting into a test. */
	public void dumpSource( short[] image )
	{
		StringBuilder sb = new StringBuilder( "short[] image = {" );
		for( int i = 0; i < image.length; i++ ) sb.append( i % 8 == 0 ? "\n\t" : " " ).append( image[i] ).append( ',' );
		System.out.println( sb.append( "\n};" ) );
	}

	/** Records the output and fails with an AssertionError at the first frame off by more than 2. */
	public void compare( SynthOutput output, short[] image )
	{
		short[] actual = new short[image.length];
		record( output, actual );
		for( int i = 0; i < image.length; i++ )
			if( Math.abs( actual[i] - image[i] ) > 2 )
				throw new AssertionError( "Signal differs at frame " + i + ": expected " + image[i] + ", got " + actual[i] );
	}

	/**
	 * Starts unit1 and compares its output with the image; with no image, records one from unit2
	 * first and prints it.
	 */
	public void checkUnits( SynthUnit unit1, SynthUnit unit2, short[] image, int numFrames )
	{
		if( image == null )
		{
			image = new short[numFrames];
			unit2.start();
			record( (SynthOutput) unit2.getPort( "output" ), image );
			dumpSource( image );
		}
		unit1.start();
		short[] expected = new short[Math.min( numFrames, image.length )];
		System.arraycopy( image, 0, expected, 0, expected.length );
		compare( (SynthOutput) unit1.getPort( "output" ), expected );
	}
}
