// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** High pass filter. */
public class Filter_HighPass extends TunableFilter
{
	public Filter_HighPass( SynthContext context )
	{
		super( context );
	}

	public Filter_HighPass()
	{
		this( Synth.getSharedContext() );
	}
}
