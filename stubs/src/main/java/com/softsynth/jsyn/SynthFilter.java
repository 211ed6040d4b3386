// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Base of the filters. */
public class SynthFilter extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public SynthFilter( SynthContext context )
	{
		super( context );
	}

	public SynthFilter()
	{
		this( Synth.getSharedContext() );
	}
}
