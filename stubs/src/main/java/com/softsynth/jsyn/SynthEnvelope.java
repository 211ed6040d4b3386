// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Envelope frames of (duration, value) pairs. */
public class SynthEnvelope extends SynthChannelData
{
	double[] data;

	public SynthEnvelope( SynthContext context, double[] pairs )
	{
		super( context, pairs.length / 2, 2 );
		data = pairs.clone();
	}

	public SynthEnvelope( double[] pairs )
	{
		this( Synth.getSharedContext(), pairs );
	}
}
