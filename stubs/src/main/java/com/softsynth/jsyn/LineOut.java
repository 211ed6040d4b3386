// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Stereo line out; plays nothing. */
public class LineOut extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input", 2 );

	public LineOut( SynthContext context )
	{
		super( context );
	}

	public LineOut()
	{
		this( Synth.getSharedContext() );
	}
}
