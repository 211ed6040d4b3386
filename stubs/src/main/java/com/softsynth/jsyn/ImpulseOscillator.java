// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Impulse train. */
public class ImpulseOscillator extends SynthOscillator
{
	public ImpulseOscillator( SynthContext context )
	{
		super( context );
	}

	public ImpulseOscillator()
	{
		this( Synth.getSharedContext() );
	}
}
