// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Fades between the two parts of input. */
public class CrossFade extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input", 2 );
	public SynthInput fade = new SynthInput( this, "fade" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public CrossFade( SynthContext context )
	{
		super( context );
	}

	public CrossFade()
	{
		this( Synth.getSharedContext() );
	}
}
