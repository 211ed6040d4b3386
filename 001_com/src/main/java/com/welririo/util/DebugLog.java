package com.welririo.util;

import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * Debug output. Plain lines always print; numbered lines print only when their code is listed in
 * the system property "welririo.debug" (e.g. -Dwelririo.debug=114,117).
 */
public class DebugLog
{
	private static BitSet enabled = new BitSet();

	static
	{
		StringTokenizer codes = new StringTokenizer( System.getProperty( "welririo.debug", "" ), ", " );
		while( codes.hasMoreTokens() )
		{
			try { enabled.set( Integer.parseInt( codes.nextToken() ) ); }
			catch( NumberFormatException e ) {}
		}
	}

	public static void debugln( String text )
	{
		System.out.println( text );
	}

	public static void debugln( int code, String text )
	{
		if( enabled.get( code ) ) debugln( text );
	}
}
