// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Sawtooth wave. */
public class SawtoothOscillator extends SynthOscillator
{
	public SawtoothOscillator( SynthContext context )
	{
		super( context );
	}

	public SawtoothOscillator()
	{
		this( Synth.getSharedContext() );
	}
}
