package com.softsynth.score;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes a Score from text. Elements are separated by spaces or commas:
 * <pre>
 * 60:1      a note: MIDI pitch 60 for 1 beat
 * r:0.5     a rest of half a beat
 * { ... }   a Sequence: its elements one after the other
 * [ ... ]   a Column: its elements together
 * ( ... )   a ScoreQueue: like a sequence, used up as it plays
 * </pre>
 * The score plays its top-level elements one after the other, e.g. "60:1 [ 64:1 67:1 ] r:1 62:2".
 */
public class ScoreParser
{
	private static final Pattern TOKEN = Pattern.compile( "[{}\\[\\]()]|[^\\s,{}\\[\\]()]+" );
	private static final Pattern NOTE = Pattern.compile( "(r|\\d+(\\.\\d*)?):(\\d+(\\.\\d*)?|\\.\\d+)" );
	private List<String> tokens;
	private int cursor;

	/** @throws IllegalArgumentException saying what is wrong where, if the text is malformed */
	public Score parse( String text )
	{
		tokens = new ArrayList<String>();
		Matcher matcher = TOKEN.matcher( text );
		while( matcher.find() )
		{
			tokens.add( matcher.group() );
		}
		cursor = 0;
		return (Score) fill( new Score(), null );
	}

	// Parses elements up to the closing token, or to the end of the text when close is null.
	private List<ScoreElement> parseUntil( String close )
	{
		List<ScoreElement> elements = new ArrayList<ScoreElement>();
		while( cursor < tokens.size() )
		{
			String token = tokens.get( cursor++ );
			if( token.equals( close ) )
			{
				// An empty group holds nothing to play, so the text is taken as malformed.
				if( elements.isEmpty() )
				{
					throw new IllegalArgumentException( "Empty group before '" + close + "' at token " + cursor + "." );
				}
				return elements;
			}
			elements.add( parseElement( token ) );
		}
		if( close != null ) throw new IllegalArgumentException( "Score text ends before the closing '" + close + "'." );
		return elements;
	}

	private ScoreList fill( ScoreList list, String close )
	{
		list.setElements( parseUntil( close ) );
		return list;
	}

	private ScoreElement parseElement( String token )
	{
		switch( token )
		{
		case "{":
			return fill( new Sequence(), "}" );
		case "[":
			return fill( new Column(), "]" );
		case "(":
			ScoreQueue queue = new ScoreQueue();
			for( ScoreElement element : parseUntil( ")" ) ) queue.add( element );
			return queue;
		}
		Matcher matcher = NOTE.matcher( token );
		if( !matcher.matches() )
		{
			throw new IllegalArgumentException( "Bad score element '" + token + "' at token " + cursor
					+ ": expected pitch:duration, r:duration, {, [, ( or the bracket that closes the open group." );
		}
		double duration = Double.parseDouble( matcher.group( 3 ) );
		if( duration <= 0.0 )
		{
			throw new IllegalArgumentException( "Duration of '" + token + "' at token " + cursor + " must be more than 0." );
		}
		return matcher.group( 1 ).equals( "r" ) ? new ScoreRest( duration )
				: new ScoreNote( duration, Double.parseDouble( matcher.group( 1 ) ) );
	}
}
