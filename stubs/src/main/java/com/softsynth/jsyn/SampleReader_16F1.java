// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Plays mono samples at the frame rate. */
public class SampleReader_16F1 extends SynthUnit
{
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );
	public SynthSampleQueue samplePort = new SynthSampleQueue( this, 1 );

	public SampleReader_16F1( SynthContext context )
	{
		super( context );
	}

	public SampleReader_16F1()
	{
		this( Synth.getSharedContext() );
	}
}
