package com.softsynth.wire;

/**
 * A module inside a sub-patch whose jack is also shown, under the module's name, on the
 * sub-patch's own box in the parent patch.
 */
abstract class ExternalPortModule extends Module
{
	SynthWireJack portJack;
	WireJack exportedJack;

	String getTagName() { return "misc"; }

	public void setName( String name )
	{
		super.setName( name );
		if( exportedJack != null ) exportedJack.setName( name );
	}

	boolean delete()
	{
		patch.removeJack( exportedJack );
		return super.delete();
	}
}
