package com.softsynth.wire;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;

/** Writes a patch as XML: one element per module, with port values and connections inside. */
class SaveAsStream
{
	PrintWriter out;
	File targetFile;

	/** targetFile is the file being written, or null when the text goes elsewhere. */
	SaveAsStream( Writer writer, File targetFile )
	{
		out = new PrintWriter( writer );
		this.targetFile = targetFile;
	}

	File getTargetFile() { return targetFile; }

	static String quote( String text )
	{
		return "\"" + text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( "\"", "&quot;" ) + "\"";
	}

	void println( String text )
	{
		out.println( text );
		out.flush();
	}

	/** Opens a module's element and leaves it open for more attributes. */
	void beginModule( String tag, String name, String type, Point loc )
	{
		out.print( "<" + tag + " name=" + quote( name ) + " type=" + quote( type ) + " xpos=\"" + loc.x
				+ "\" ypos=\"" + loc.y + "\"" );
	}

	void endModule( String tag )
	{
		println( "</" + tag + ">" );
	}

	void writeEditorBounds( Rectangle bounds )
	{
		println( "<editor x=\"" + bounds.x + "\" y=\"" + bounds.y + "\" width=\"" + bounds.width + "\" height=\""
				+ bounds.height + "\"/>" );
	}

	void writePortValue( String kind, String port, double value )
	{
		println( "<" + kind + " port=" + quote( port ) + " value=\"" + value + "\"/>" );
	}
}
