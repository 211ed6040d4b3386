// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Multiplies inputA by inputB. */
public class MultiplyUnit extends SynthUnit
{
	public SynthInput inputA = new SynthInput( this, "inputA" );
	public SynthInput inputB = new SynthInput( this, "inputB" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public MultiplyUnit( SynthContext context )
	{
		super( context );
	}

	public MultiplyUnit()
	{
		this( Synth.getSharedContext() );
	}
}
