// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Band-limited sawtooth wave. */
public class SawtoothOscillatorBL extends SynthOscillator
{
	public SawtoothOscillatorBL( SynthContext context )
	{
		super( context );
	}

	public SawtoothOscillatorBL()
	{
		this( Synth.getSharedContext() );
	}
}
