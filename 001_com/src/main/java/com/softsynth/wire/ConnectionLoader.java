/*
 * Turns a saved connection's attributes into a wire: it looks up both modules by their remapped
 * names, picks each jack by port and part, then connects them, and it throws if a piece is missing
 * or the connection is refused.
 */
package com.softsynth.wire;

import java.util.Hashtable;

/** Connects the two jacks a connection element names, by the names their modules got on load. */
class ConnectionLoader extends RecursiveLoader
{
	LoaderContext ldcon;

	ConnectionLoader( String tag, LoaderContext ldcon )
	{
		super( tag );
		this.ldcon = ldcon;
	}

	void handleAttributes( Hashtable attributes )
	{
		WireJack from = findModule( (String) attributes.get( "from" ) ).getJack( (String) attributes.get( "fromPort" ),
				getAttribute( attributes, "fromPart", 0 ) );
		WireJack to = findModule( (String) attributes.get( "to" ) ).getJack( (String) attributes.get( "toPort" ),
				getAttribute( attributes, "toPart", 0 ) );
		if( !from.connect( to ) ) throw new RuntimeException( "Can't connect " + from.getName() + " to " + to.getName() );
	}

	Module findModule( String name )
	{
		// The name is remapped first because modules renamed on load no longer answer to their
		// saved names.
		Module module = ldcon.patch.findModule( ldcon.remap( name ) );
		if( module == null ) throw new RuntimeException( "No module " + name );
		return module;
	}
}
