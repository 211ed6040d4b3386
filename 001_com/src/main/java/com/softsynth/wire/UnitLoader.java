/*
 * Loads a unit element. makeModule builds a UnitModule and adds it to the given patch. Each min,
 * max or set child changes that bound or value on the jack named by its port and part attributes,
 * and other children go to ModuleLoader.
 */
package com.softsynth.wire;

import java.util.Hashtable;

/** Loads a unit element, with the min, max and set values of its jacks. */
class UnitLoader extends ModuleLoader
{
	UnitLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	Module makeModule( Patch subPatch )
	{
		return addModule( subPatch, new UnitModule() );
	}

	Module addModule( Patch subPatch, Module module )
	{
		module.setup( subPatch, name, type );
		subPatch.addModule( module );
		return module;
	}

	public void handleBeginElement( String tag, Hashtable attributes )
	{
		if( tag.equals( "min" ) || tag.equals( "max" ) || tag.equals( "set" ) )
		{
			// A missing part attribute means part 0, and a missing value means 0.0.
			WireJack jack = currentModule.getJack( (String) attributes.get( "port" ), getAttribute( attributes, "part", 0 ) );
			double value = getAttribute( attributes, "value", 0.0 );
			if( tag.equals( "min" ) ) jack.setMin( value );
			else if( tag.equals( "max" ) ) jack.setMax( value );
			else jack.set( value );
		}
		else
		{
			super.handleBeginElement( tag, attributes );
		}
	}
}
