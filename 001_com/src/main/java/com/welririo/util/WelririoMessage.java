package com.welririo.util;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One protocol message: a command, named attributes and free text content.
 * On the wire it is one line: <command name="value" ...>content, with every value escaped by
 * ProtocolWriter.escape.
 */
public class WelririoMessage
{
	public String command;
	public String content = "";
	private Map attributes = new LinkedHashMap();

	public String get( String name )
	{
		return (String) attributes.get( name );
	}

	/** @return the attribute as an int, or defaultValue if it is missing or not a number */
	public int get( String name, int defaultValue )
	{
		try { return Integer.parseInt( get( name ) ); }
		catch( NumberFormatException e ) { return defaultValue; }
	}

	/** @return the attribute as a double, or defaultValue if it is missing or not a number */
	public double get( String name, double defaultValue )
	{
		try { return Double.parseDouble( get( name ) ); }
		catch( NumberFormatException | NullPointerException e ) { return defaultValue; }
	}

	public void put( String name, String value )
	{
		attributes.put( name, value );
	}

	public void put( String name, int value )
	{
		put( name, Integer.toString( value ) );
	}

	public void put( String name, double value )
	{
		put( name, Double.toString( value ) );
	}

	/** Parse one line of the wire form. */
	public static WelririoMessage parse( String line ) throws IOException
	{
		WelririoMessage message = new WelririoMessage();
		int end = line.indexOf( '>' );
		if( !line.startsWith( "<" ) || (end < 0) ) throw new IOException( "Bad message: " + line );
		String head = line.substring( 1, end );
		int space = head.indexOf( ' ' );
		message.command = (space < 0) ? head : head.substring( 0, space );
		while( space >= 0 )
		{
			int equals = head.indexOf( "=\"", space );
			int close = head.indexOf( '"', equals + 2 );
			if( (equals < 0) || (close < 0) ) throw new IOException( "Bad attribute: " + line );
			message.put( head.substring( space + 1, equals ).trim(), ProtocolWriter.unescape( head.substring( equals + 2, close ) ) );
			space = head.indexOf( ' ', close );
		}
		message.content = ProtocolWriter.unescape( line.substring( end + 1 ) );
		return message;
	}

	public String toString()
	{
		StringBuffer text = new StringBuffer( "<" + command );
		for( Object name : attributes.keySet() )
		{
			text.append( " " + name + "=\"" + ProtocolWriter.escape( get( (String) name ) ) + "\"" );
		}
		return text.append( ">" ).append( ProtocolWriter.escape( content ) ).toString();
	}
}
