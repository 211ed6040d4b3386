// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Exponential glide of output toward input. */
public class ExponentialLag extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthInput current = new SynthInput( this, "current" );
	public SynthVariable halfLife = new SynthVariable( this, "halfLife" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public ExponentialLag( SynthContext context )
	{
		super( context );
	}

	public ExponentialLag()
	{
		this( Synth.getSharedContext() );
	}
}
