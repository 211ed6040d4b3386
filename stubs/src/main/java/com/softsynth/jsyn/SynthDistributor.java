// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** A circuit input that hands every value set on it to the inputs connected to it. */
public class SynthDistributor extends SynthInput
{
	final ArrayList<SynthInput> targets = new ArrayList<SynthInput>();

	public SynthDistributor( SynthCircuit circuit, String name, int numParts )
	{
		super( null, name, numParts );
		if( circuit != null ) circuit.addPort( this );
	}

	public SynthDistributor( SynthCircuit circuit, String name )
	{
		this( circuit, name, 1 );
	}

	public void connect( SynthInput input )
	{
		targets.add( input );
		link( input );
		input.link( this );
		input.set( get() );
	}

	synchronized void unlink( SynthPort other )
	{
		super.unlink( other );
		targets.remove( other );
	}

	public void set( double value )
	{
		super.set( value );
		for( SynthInput input : targets ) input.set( value );
	}

	public void set( int time, int part, double value )
	{
		super.set( time, part, value );
		for( SynthInput input : targets ) if( part < input.values.length ) input.set( time, part, value );
	}
}
