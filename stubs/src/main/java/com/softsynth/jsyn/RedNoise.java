// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Interpolated random values at a frequency. */
public class RedNoise extends SynthOscillator
{
	public RedNoise( SynthContext context )
	{
		super( context );
	}

	public RedNoise()
	{
		this( Synth.getSharedContext() );
	}
}
