// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Linear glide of output toward input. */
public class LinearLag extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthInput current = new SynthInput( this, "current" );
	public SynthVariable time = new SynthVariable( this, "time" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public LinearLag( SynthContext context )
	{
		super( context );
	}

	public LinearLag()
	{
		this( Synth.getSharedContext() );
	}
}
