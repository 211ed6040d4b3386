// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Plays mono samples at a variable rate. */
public class SampleReader_16V1 extends SynthUnit
{
	public SynthInput rate = new SynthInput( this, "rate" );
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );
	public SynthSampleQueue samplePort = new SynthSampleQueue( this, 1 );

	public SampleReader_16V1( SynthContext context )
	{
		super( context );
	}

	public SampleReader_16V1()
	{
		this( Synth.getSharedContext() );
	}
}
