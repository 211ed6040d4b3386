// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** inputA * inputB + inputC. */
public class MultiplyAddUnit extends SynthUnit
{
	public SynthInput inputA = new SynthInput( this, "inputA" );
	public SynthInput inputB = new SynthInput( this, "inputB" );
	public SynthInput inputC = new SynthInput( this, "inputC" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public MultiplyAddUnit( SynthContext context )
	{
		super( context );
	}

	public MultiplyAddUnit()
	{
		this( Synth.getSharedContext() );
	}
}
