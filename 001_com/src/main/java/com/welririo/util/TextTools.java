package com.welririo.util;

public class TextTools
{
	/** Keep only letters, digits, '_', '-' and '.', so names hold no spaces, parentheses or protocol characters. */
	public static String makeSafe( String text )
	{
		StringBuffer safe = new StringBuffer();
		if( text == null ) return "";
		for( int i=0; i<text.length(); i++ )
		{
			char c = text.charAt( i );
			if( Character.isLetterOrDigit( c ) || ("_-.".indexOf( c ) >= 0) ) safe.append( c );
		}
		return safe.toString();
	}
}
