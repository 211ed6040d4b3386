// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** An output: holds what was last put there (0, as no signal is computed) and its connections. */
public class SynthOutput extends SynthPort
{
	protected SynthOutput( SynthUnit unit, String name, int numParts )
	{
		super( unit, name, numParts );
	}

	SynthOutput( SynthUnit unit, String name )
	{
		this( unit, name, 1 );
	}

	public void connect( int part, SynthInput input, int inputPart )
	{
		if( part >= values.length || inputPart >= input.values.length )
			throw new SynthException( "No part " + part + " of " + name + " or " + inputPart + " of " + input.name + "." );
		link( input );
		input.link( this );
	}

	public void connect( SynthInput input )
	{
		connect( 0, input, 0 );
	}

	public void disconnect( SynthInput input )
	{
		unlink( input );
		input.unlink( this );
	}
}
