/*
 * Reads an envelope element's whitespace-separated numbers into a double array and hands it to the
 * named module's setData, which replaces the module's frames.
 */
package com.softsynth.wire;

import java.util.Hashtable;
import java.util.StringTokenizer;

/** Loads the (duration, value) pairs of an envelope module. */
class EnvelopeLoader extends ConnectionLoader
{
	EnvelopeLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	void handleAttributes( Hashtable attributes )
	{
		StringTokenizer tokens = new StringTokenizer( (String) attributes.get( "data" ) );
		double[] data = new double[tokens.countTokens()];
		// A token that is not a number makes parseDouble throw, which fails the load.
		for( int i = 0; i < data.length; i++ ) data[i] = Double.parseDouble( tokens.nextToken() );
		((EnvelopeModule) findModule( (String) attributes.get( "name" ) )).setData( data );
	}
}
