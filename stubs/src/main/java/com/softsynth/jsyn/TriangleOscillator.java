// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Triangle wave. */
public class TriangleOscillator extends SynthOscillator
{
	public TriangleOscillator( SynthContext context )
	{
		super( context );
	}

	public TriangleOscillator()
	{
		this( Synth.getSharedContext() );
	}
}
