// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Band-limited pulse wave. */
public class PulseOscillatorBL extends SynthOscillator
{
	public SynthInput width = new SynthInput( this, "width" );

	public PulseOscillatorBL( SynthContext context )
	{
		super( context );
	}

	public PulseOscillatorBL()
	{
		this( Synth.getSharedContext() );
	}
}
