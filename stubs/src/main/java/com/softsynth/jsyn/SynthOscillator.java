// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Base of the oscillators. */
public class SynthOscillator extends SynthUnit
{
	public SynthInput frequency = new SynthInput( this, "frequency" );
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthInput phase = new SynthInput( this, "phase" );
	public SynthOutput output = new SynthOutput( this, "output" );

	public SynthOscillator( SynthContext context )
	{
		super( context );
	}

	public SynthOscillator()
	{
		this( Synth.getSharedContext() );
	}
}
