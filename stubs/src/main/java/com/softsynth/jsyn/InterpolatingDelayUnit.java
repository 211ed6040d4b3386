// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Delays input by the time on the delay port, up to the maximum. */
public class InterpolatingDelayUnit extends DelayUnit
{
	public SynthInput delay = new SynthInput( this, "delay" );

	public InterpolatingDelayUnit( SynthContext context, double maxTime )
	{
		super( context, maxTime );
	}

	public InterpolatingDelayUnit( double maxTime )
	{
		this( Synth.getSharedContext(), maxTime );
	}
}
