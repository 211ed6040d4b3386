// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Looks its input (-1..1) up in a table and scales the result by amplitude. */
public class WaveShaper extends SynthUnit
{
	public SynthInput input = new SynthInput( this, "input" );
	public SynthInput amplitude = new SynthInput( this, "amplitude" );
	public SynthOutput output = new SynthOutput( this, "output" );
	SynthTable table;

	public WaveShaper( SynthContext context )
	{
		super( context );
	}

	public WaveShaper()
	{
		this( Synth.getSharedContext() );
	}

	public void setTable( SynthTable table )
	{
		checkDeleted();
		this.table = table;
	}
}
