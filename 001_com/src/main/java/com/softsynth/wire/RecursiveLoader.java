package com.softsynth.wire;

import java.awt.Rectangle;
import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the element it was made for. The start of a child element goes to handleBeginElement,
 * which may hand the child and all it holds to a subLoader; the loader's own end goes to
 * handleEndElement. The default skips unknown children with all they hold.
 */
class RecursiveLoader extends DefaultHandler
{
	String tag;
	RecursiveLoader subLoader;
	/* Children open without a subLoader of their own. */
	int depth = 0;
	boolean started = false;

	RecursiveLoader( String tag )
	{
		this.tag = tag;
	}

	/** Reads the file, this loader taking its outermost element. */
	void parse( File file ) throws Exception
	{
		SAXParserFactory.newInstance().newSAXParser().parse( file, this );
	}

	public void startElement( String uri, String localName, String qName, Attributes atts )
	{
		Hashtable attributes = new Hashtable();
		for( int i = 0; i < atts.getLength(); i++ ) attributes.put( atts.getQName( i ), atts.getValue( i ) );
		if( started ) beginElement( qName, attributes );
		else handleAttributes( attributes );
		started = true;
	}

	public void endElement( String uri, String localName, String qName )
	{
		endElement();
	}

	void beginElement( String tag, Hashtable attributes )
	{
		if( subLoader != null ) subLoader.beginElement( tag, attributes );
		else
		{
			handleBeginElement( tag, attributes );
			if( subLoader == null ) depth++;
		}
	}

	/** Returns true when this loader's own element has ended. */
	boolean endElement()
	{
		if( subLoader != null )
		{
			if( subLoader.endElement() ) subLoader = null;
			return false;
		}
		if( depth > 0 )
		{
			depth--;
			return false;
		}
		handleEndElement();
		return true;
	}

	void handleAttributes( Hashtable attributes ) {}

	public void handleBeginElement( String tag, Hashtable attributes )
	{
		subLoader = new RecursiveLoader( tag );
	}

	public void handleEndElement() {}

	int getAttribute( Hashtable attributes, String name, int defaultValue )
	{
		String text = (String) attributes.get( name );
		return (text == null) ? defaultValue : Integer.parseInt( text );
	}

	double getAttribute( Hashtable attributes, String name, double defaultValue )
	{
		String text = (String) attributes.get( name );
		return (text == null) ? defaultValue : Double.parseDouble( text );
	}

	/** Bounds of a module's editor dialog, as SaveAsStream.writeEditorBounds writes them. */
	Rectangle handleEditorAttributes( Hashtable attributes )
	{
		return new Rectangle( getAttribute( attributes, "x", 0 ), getAttribute( attributes, "y", 0 ),
				getAttribute( attributes, "width", 300 ), getAttribute( attributes, "height", 200 ) );
	}
}
