/*
 * Checks round trips through ProtocolWriter and WelririoMessage.parse, typed attribute getters
 * with defaults, rejection of a line without a command, and TextTools.makeSafe.
 */
package com.welririo.util;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class ProtocolTest
{
	@Test
	public void anyTextSurvivesOneLine() throws IOException
	{
		// Mixes markup characters, quotes, a newline, a carriage return and text that already
		// looks escaped. It must come back unchanged as both attribute and content from a single
		// line, and toString must rebuild that exact line.
		String text = "a <b> & \"c\"\nline two\r &lt; x=\"y\"";
		String line = new ProtocolWriter().thing( "modifything", text, text );
		assertEquals( -1, line.indexOf( '\n' ) );
		WelririoMessage message = WelririoMessage.parse( line );
		assertEquals( "modifything", message.command );
		assertEquals( text, message.get( "name" ) );
		assertEquals( text, message.content );
		assertEquals( line, message.toString() );
	}

	@Test
	public void typedGetFallsBackToDefault() throws IOException
	{
		// "bad" is not a number and "missing" is absent, so both return the given default; a
		// message with no content parses to an empty string.
		WelririoMessage message = WelririoMessage.parse( "<rclients current=\"5\" seconds=\"12\" bad=\"x\">" );
		assertEquals( 5, message.get( "current", 0 ) );
		assertEquals( 12.0, message.get( "seconds", 0.0 ), 0.0 );
		assertEquals( -1, message.get( "bad", -1 ) );
		assertEquals( 7, message.get( "missing", 7 ) );
		assertEquals( 0.5, message.get( "missing", 0.5 ), 0.0 );
		assertEquals( "", message.content );
	}

	@Test( expected = IOException.class )
	public void lineWithoutCommandIsRejected() throws IOException
	{
		WelririoMessage.parse( "hello" );
	}

	@Test
	public void safeNamesDropSpacesAndMarkup()
	{
		// Spaces, parentheses, angle brackets and quotes are dropped, while letters, digits,
		// underscore, hyphen and dot are kept.
		assertEquals( "jammers3", TextTools.makeSafe( " jammers (3)" ) );
		assertEquals( "a_b-c.d", TextTools.makeSafe( "<a_b-c.d>\"" ) );
	}
}
