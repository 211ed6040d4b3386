// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Sine wave. */
public class SineOscillator extends SynthOscillator
{
	public SineOscillator( SynthContext context )
	{
		super( context );
	}

	public SineOscillator()
	{
		this( Synth.getSharedContext() );
	}
}
