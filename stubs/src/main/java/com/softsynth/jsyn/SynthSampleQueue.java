// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** The sample queue port of a sample reader or writer. */
public class SynthSampleQueue extends SynthDataQueue
{
	SynthSampleQueue( SynthUnit unit, int channelsPerFrame )
	{
		super( unit, "samplePort", channelsPerFrame );
	}
}
