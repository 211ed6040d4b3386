// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A settable input; an output may be connected to it. */
public class SynthInput extends SynthVariable
{
	protected SynthInput( SynthUnit unit, String name, int numParts )
	{
		super( unit, name, numParts );
	}

	SynthInput( SynthUnit unit, String name )
	{
		this( unit, name, 1 );
	}

	/** Disconnects whatever drives this input. */
	public void disconnect()
	{
		disconnectAll();
	}

	public void connect( SynthInput input )
	{
		throw new SynthException( "Input " + name + " can not drive input " + input.name + "." );
	}
}
