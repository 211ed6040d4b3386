// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A filter with a frequency and Q. */
public class TunableFilter extends SynthFilter
{
	public SynthInput frequency = new SynthInput( this, "frequency" );
	public SynthInput Q = new SynthInput( this, "Q" );

	public TunableFilter( SynthContext context )
	{
		super( context );
	}

	public TunableFilter()
	{
		this( Synth.getSharedContext() );
	}
}
