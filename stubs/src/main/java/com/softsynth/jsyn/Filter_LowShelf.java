// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Low shelf filter. */
public class Filter_LowShelf extends SynthFilter
{
	public SynthInput frequency = new SynthInput( this, "frequency" );
	public SynthInput gain = new SynthInput( this, "gain" );

	public Filter_LowShelf( SynthContext context )
	{
		super( context );
	}

	public Filter_LowShelf()
	{
		this( Synth.getSharedContext() );
	}
}
