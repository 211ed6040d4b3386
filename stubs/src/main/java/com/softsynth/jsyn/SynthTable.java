// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A lookup table of values, e.g. a waveshaping function. */
public class SynthTable extends SynthObject
{
	double[] data;

	public SynthTable( SynthContext context, int numValues )
	{
		super( context );
		data = new double[numValues];
	}

	public SynthTable( int numValues )
	{
		this( Synth.getSharedContext(), numValues );
	}

	public void write( double[] values )
	{
		checkDeleted();
		System.arraycopy( values, 0, data, 0, values.length );
	}
}
