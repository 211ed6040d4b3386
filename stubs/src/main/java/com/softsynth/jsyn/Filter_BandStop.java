// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Band stop filter. */
public class Filter_BandStop extends TunableFilter
{
	public Filter_BandStop( SynthContext context )
	{
		super( context );
	}

	public Filter_BandStop()
	{
		this( Synth.getSharedContext() );
	}
}
