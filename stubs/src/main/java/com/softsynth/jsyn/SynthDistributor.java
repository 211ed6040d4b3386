// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** A circuit input that hands every value set on it to the inputs connected to it. */
public class SynthDistributor extends SynthInput
{
	public SynthDistributor( SynthCircuit circuit, String name, int numParts )
	{
		super( null, name, numParts );
		circuit.addPort( this );
	}

	public SynthDistributor( SynthCircuit circuit, String name )
	{
		this( circuit, name, 1 );
	}

	public void connect( SynthInput input )
	{
		link( input );
		input.link( this );
		input.set( get() );
	}

	public void set( int part, double value )
	{
		super.set( part, value );
		for( SynthPort port : connections )
			if( port instanceof SynthInput && part < port.values.length ) ((SynthInput) port).set( part, value );
	}
}
