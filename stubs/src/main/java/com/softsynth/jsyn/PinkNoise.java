// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Pink noise. */
public class PinkNoise extends SynthUnit
{
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public PinkNoise( SynthContext context )
	{
		super( context );
	}

	public PinkNoise()
	{
		this( Synth.getSharedContext() );
	}
}
