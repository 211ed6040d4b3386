// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** Base of engine objects; keeps a list of the objects made while tracking is on. */
public class SynthObject
{
	static boolean tracking;
	static final ArrayList<SynthObject> tracked = new ArrayList<SynthObject>();
	static int liveCount;
	protected SynthContext context;
	boolean deleted;

	public SynthObject( SynthContext context )
	{
		this.context = context;
		synchronized( tracked )
		{
			liveCount++;
			if( tracking ) tracked.add( this );
		}
	}

	public static void enableTracking( boolean on )
	{
		tracking = on;
	}

	/** Deletes every object made while tracking was on. */
	public static void deleteAll()
	{
		ArrayList<SynthObject> all;
		synchronized( tracked )
		{
			all = new ArrayList<SynthObject>( tracked );
		}
		for( SynthObject obj : all ) obj.delete();
	}

	public void delete()
	{
		synchronized( tracked )
		{
			if( !deleted ) liveCount--;
			tracked.remove( this );
		}
		deleted = true;
	}

	void checkDeleted()
	{
		if( deleted ) throw new SynthException( getClass().getName() + " was deleted." );
	}
}
