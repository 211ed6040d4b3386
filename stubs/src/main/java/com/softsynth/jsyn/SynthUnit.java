// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** A unit keeps its ports and a started flag; started units add to the engine's usage. */
public class SynthUnit extends SynthObject
{
	final ArrayList<SynthPort> ports = new ArrayList<SynthPort>();
	boolean started;

	public SynthUnit( SynthContext context )
	{
		super( context );
	}

	public SynthUnit()
	{
		this( Synth.getSharedContext() );
	}

	public void start( int time )
	{
		checkDeleted();
		synchronized( this )
		{
			if( started ) return;
			started = true;
		}
		context.unitStarted( true );
	}

	public void start()
	{
		start( context.getTickCount() );
	}

	public void stop( int time )
	{
		synchronized( this )
		{
			if( !started ) return;
			started = false;
		}
		context.unitStarted( false );
	}

	public void stop()
	{
		stop( context.getTickCount() );
	}

	public void delete()
	{
		stop();
		for( SynthPort port : ports ) port.disconnectAll();
		super.delete();
	}

	/** Returns the port of that name, or null. */
	SynthPort getPort( String name )
	{
		for( SynthPort port : ports ) if( port.name.equals( name ) ) return port;
		return null;
	}
}
