// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Delays input by a fixed time up to the maximum. */
public class DelayUnit extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthOutput output = new SynthOutput( this, "output" );
	double maxTime;

	public DelayUnit( SynthContext context, double maxTime )
	{
		super( context );
		this.maxTime = maxTime;
	}

	public DelayUnit( double maxTime )
	{
		this( Synth.getSharedContext(), maxTime );
	}
}
