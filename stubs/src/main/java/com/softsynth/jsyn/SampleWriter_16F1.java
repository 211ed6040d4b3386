// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Records a mono input into samples. */
public class SampleWriter_16F1 extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthSampleQueue samplePort = new SynthSampleQueue( this, 1 );

	public SampleWriter_16F1( SynthContext context )
	{
		super( context );
	}

	public SampleWriter_16F1()
	{
		this( Synth.getSharedContext() );
	}
}
