// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Records a stereo input into samples. */
public class SampleWriter_16F2 extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input", 2 );
	public SynthSampleQueue samplePort = new SynthSampleQueue( this, 2 );

	public SampleWriter_16F2( SynthContext context )
	{
		super( context );
	}

	public SampleWriter_16F2()
	{
		this( Synth.getSharedContext() );
	}
}
