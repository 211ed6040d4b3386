// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Band pass filter. */
public class Filter_BandPass extends TunableFilter
{
	public Filter_BandPass( SynthContext context )
	{
		super( context );
	}

	public Filter_BandPass()
	{
		this( Synth.getSharedContext() );
	}
}
