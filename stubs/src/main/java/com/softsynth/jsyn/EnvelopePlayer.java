// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Plays envelopes queued on envelopePort. */
public class EnvelopePlayer extends SynthUnit
{
	public SynthInput rate = new SynthInput( this, "rate" );
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );
	public SynthEnvelopeQueue envelopePort = new SynthEnvelopeQueue( this );

	public EnvelopePlayer( SynthContext context )
	{
		super( context );
	}

	public EnvelopePlayer()
	{
		this( Synth.getSharedContext() );
	}
}
