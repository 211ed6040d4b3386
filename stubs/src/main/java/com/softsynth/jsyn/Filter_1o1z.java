// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** One pole one zero filter. */
public class Filter_1o1z extends SynthFilter
{
	public SynthInput A0 = new SynthInput( this, "A0" );
	public SynthInput A1 = new SynthInput( this, "A1" );

	public Filter_1o1z( SynthContext context )
	{
		super( context );
	}

	public Filter_1o1z()
	{
		this( Synth.getSharedContext() );
	}
}
