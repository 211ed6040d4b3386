// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** A unit made of units: starts, stops and deletes them together and exports their ports. */
public class SynthCircuit extends SynthUnit
{
	final ArrayList<SynthUnit> units = new ArrayList<SynthUnit>();

	public SynthCircuit( SynthContext context )
	{
		super( context );
	}

	public SynthCircuit()
	{
		this( Synth.getSharedContext() );
	}

	public void add( SynthUnit unit )
	{
		units.add( unit );
	}

	public void addPort( SynthPort port, String name )
	{
		port.name = name;
		addPort( port );
	}

	public void addPort( SynthPort port )
	{
		if( !ports.contains( port ) ) ports.add( port );
	}

	public void start( int time )
	{
		super.start( time );
		for( SynthUnit unit : units ) unit.start( time );
	}

	public void stop( int time )
	{
		super.stop( time );
		for( SynthUnit unit : units ) unit.stop( time );
	}

	public void delete()
	{
		for( SynthUnit unit : units ) unit.delete();
		super.delete();
	}
}
