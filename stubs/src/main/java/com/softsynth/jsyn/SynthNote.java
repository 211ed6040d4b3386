// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A circuit played as a note: stage 0 starts it, stage 1 releases it. */
public class SynthNote extends SynthCircuit
{
	public SynthInput frequency;
	public SynthInput amplitude;
	public SynthOutput output;

	public SynthNote( SynthContext context )
	{
		super( context );
	}

	public SynthNote()
	{
		this( Synth.getSharedContext() );
	}

	public void setStage( int time, int stage )
	{
		if( stage == 0 ) start( time );
	}

	public void noteOn( int time, double frequency, double amplitude )
	{
		if( this.frequency != null ) this.frequency.set( frequency );
		if( this.amplitude != null ) this.amplitude.set( amplitude );
		setStage( time, 0 );
	}

	public void noteOff( int time )
	{
		setStage( time, 1 );
	}
}
