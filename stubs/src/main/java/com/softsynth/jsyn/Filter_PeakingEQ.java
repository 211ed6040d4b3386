// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Peaking equalizer. */
public class Filter_PeakingEQ extends TunableFilter
{
	public SynthInput gain = new SynthInput( this, "gain" );

	public Filter_PeakingEQ( SynthContext context )
	{
		super( context );
	}

	public Filter_PeakingEQ()
	{
		this( Synth.getSharedContext() );
	}
}
