/*
 * Loads a sub-patch element: makeModule adds a new Patch module to the enclosing patch and binds a
 * ModuleGroupLoader to it, so makeModule must run first; every child element except editor then
 * goes through that group.
 */
package com.softsynth.wire;

import java.util.Hashtable;

/** Loads a sub-patch element: the modules and connections inside go into the new sub-patch. */
class PatchLoader extends ModuleLoader
{
	ModuleGroupLoader group;

	PatchLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	Module makeModule( Patch subPatch )
	{
		Patch module = new Patch();
		module.setup( subPatch, name, type );
		subPatch.addModule( module );
		group = new ModuleGroupLoader( tag, new LoaderContext( module, ldcon.file, false ) );
		return module;
	}

	public void handleBeginElement( String tag, Hashtable attributes )
	{
		if( tag.equals( "editor" ) )
		{
			super.handleBeginElement( tag, attributes );
		}
		else
		{
			group.handleBeginElement( tag, attributes );
			// Taking over the group's subLoader sends the child's later events through this
			// loader.
			subLoader = group.subLoader;
			group.subLoader = null;
		}
	}
}
