// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Low pass filter. */
public class Filter_LowPass extends TunableFilter
{
	public Filter_LowPass( SynthContext context )
	{
		super( context );
	}

	public Filter_LowPass()
	{
		this( Synth.getSharedContext() );
	}
}
