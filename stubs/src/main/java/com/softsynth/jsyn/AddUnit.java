// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Adds inputA and inputB. */
public class AddUnit extends SynthUnit
{
	public SynthInput inputA = new SynthInput( this, "inputA" );
	public SynthInput inputB = new SynthInput( this, "inputB" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public AddUnit( SynthContext context )
	{
		super( context );
	}

	public AddUnit()
	{
		this( Synth.getSharedContext() );
	}
}
