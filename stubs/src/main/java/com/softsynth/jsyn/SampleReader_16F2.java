// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Plays stereo samples at the frame rate. */
public class SampleReader_16F2 extends SynthUnit
{
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output", 2 );
	public SynthSampleQueue samplePort = new SynthSampleQueue( this, 2 );

	public SampleReader_16F2( SynthContext context )
	{
		super( context );
	}

	public SampleReader_16F2()
	{
		this( Synth.getSharedContext() );
	}
}
