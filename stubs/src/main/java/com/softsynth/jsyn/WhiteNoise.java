// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** White noise. */
public class WhiteNoise extends SynthUnit
{
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public WhiteNoise( SynthContext context )
	{
		super( context );
	}

	public WhiteNoise()
	{
		this( Synth.getSharedContext() );
	}
}
