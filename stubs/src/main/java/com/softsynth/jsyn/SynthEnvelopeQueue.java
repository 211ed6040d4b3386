// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** The envelope queue port of an EnvelopePlayer. */
public class SynthEnvelopeQueue extends SynthDataQueue
{
	SynthEnvelopeQueue( SynthUnit unit )
	{
		super( unit, "envelopePort", 2 );
	}
}
