/*
 * Builds the module for a circuit element by passing a new CircuitModule to UnitLoader's
 * addModule.
 */
package com.softsynth.wire;

/** Loads a circuit element. */
class CircuitLoader extends UnitLoader
{
	CircuitLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	Module makeModule( Patch subPatch )
	{
		return addModule( subPatch, new CircuitModule() );
	}
}
