// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** A named port of a unit with one value per part and the connections made to it. */
public class SynthPort
{
	SynthUnit unit;
	String name;
	final double[] values;
	final ArrayList<SynthPort> connections = new ArrayList<SynthPort>();

	protected SynthPort( SynthUnit unit, String name, int numParts )
	{
		this.unit = unit;
		this.name = name;
		values = new double[numParts];
		if( unit != null ) unit.ports.add( this );
	}

	public String getName()
	{
		return name;
	}

	public double get( int part )
	{
		return values[part];
	}

	public double get()
	{
		return get( 0 );
	}

	public int getNumParts()
	{
		return values.length;
	}

	synchronized void link( SynthPort other )
	{
		connections.add( other );
	}

	synchronized void unlink( SynthPort other )
	{
		connections.remove( other );
	}

	/** The unit this port belongs to, or null for a circuit's own port. */
	public SynthUnit getSound()
	{
		return unit;
	}

	void disconnectAll()
	{
		for( SynthPort other : new ArrayList<SynthPort>( connections ) )
		{
			other.unlink( this );
			unlink( other );
		}
	}
}
