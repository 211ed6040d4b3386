package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;
import com.softsynth.wire.engine.WireMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.CubicCurve2D;
import java.io.IOException;
import java.util.Vector;

/**
 * A connection point of a module. Two jacks connect when one is an output and the other is not,
 * their support masks share a kind (set, audio, envelope or sample queue), and both have room.
 * A jack also holds a value with a range, which the editors and the saved file use.
 */
class WireJack
{
	Module module;
	Component comp;
	String name;
	Vector connected = new Vector();
	int maxConnected = 1;
	int supportMask = 0;
	int partIndex = 0;
	/* The module moved by dragging this jack's component, for a title bar. */
	Module dragged;
	double value = 0.0;
	double min = 0.0;
	double max = 1.0;

	WireJack( Module module, Component comp, String name )
	{
		this.module = module;
		this.comp = comp;
		this.name = name;
		setup();
	}

	/* Hook for subclasses to set colour, mask and connection count. */
	void setup() {}

	public String getName() { return name; }
	public void setName( String name ) { this.name = name; }
	public int getPartIndex() { return partIndex; }
	public Component getComponent() { return comp; }
	public Module getModule() { return module; }
	public boolean isOutput() { return false; }

	void setDragged( Module module ) { dragged = module; }
	Module getDragged() { return dragged; }
	void setMaxConnected( int max ) { maxConnected = max; }
	void orSupportMask( int mask ) { supportMask |= mask; }

	public double get() { return value; }
	public void set( double value ) { this.value = value; }
	public double getMin() { return min; }
	public double getMax() { return max; }
	public void setMin( double min ) { this.min = min; }
	public void setMax( double max ) { this.max = max; }

	public int getConnectedCount() { return connected.size(); }

	public WireJack getConnected( int index )
	{
		return (index < connected.size()) ? (WireJack) connected.elementAt( index ) : null;
	}

	boolean isConnected( WireJack other ) { return connected.contains( other ); }

	boolean canConnect( WireJack other )
	{
		return other != this && !isConnected( other ) && isOutput() != other.isOutput()
				&& (supportMask & other.supportMask) != 0
				&& connected.size() < maxConnected
				&& other.connected.size() < other.maxConnected;
	}

	/** Connects the two jacks if they fit; returns whether they were connected. */
	boolean connect( WireJack other )
	{
		if( !canConnect( other ) ) return false;
		if( isOutput() ) connectTo( other );
		else other.connectTo( this );
		connected.addElement( other );
		other.connected.addElement( this );
		module.halfConnect( this, other );
		other.module.halfConnect( other, this );
		return true;
	}

	void disconnect( WireJack other )
	{
		if( !isConnected( other ) ) return;
		if( isOutput() ) disconnectFrom( other );
		else other.disconnectFrom( this );
		connected.removeElement( other );
		other.connected.removeElement( this );
		module.halfDisconnect( this, other );
		other.module.halfDisconnect( other, this );
	}

	public void disconnectAll()
	{
		while( connected.size() > 0 ) disconnect( (WireJack) connected.lastElement() );
	}

	/* Hooks run on an output jack to join or part the engine ports behind it and an input. */
	void connectTo( WireJack input ) {}
	void disconnectFrom( WireJack input ) {}

	/** Receives a value sent by a connected output. */
	void message( WireMessage msg )
	{
		set( msg.getValue() );
	}

	/** Point where wires meet this jack: the right edge for outputs, the left one for inputs. */
	Point getWirePoint( Point refLoc )
	{
		Point p = comp.getLocationOnScreen();
		int x = p.x - refLoc.x + (isOutput() ? comp.getWidth() : 0);
		return new Point( x, p.y - refLoc.y + comp.getHeight() / 2 );
	}

	/** Draws this output's wires, from refLoc, the screen location of the patch panel. */
	void drawConnections( Graphics g, Point refLoc, boolean selected )
	{
		if( !isOutput() || !comp.isShowing() ) return;
		Point from = getWirePoint( refLoc );
		for( int i = 0; i < connected.size(); i++ )
		{
			WireJack other = (WireJack) connected.elementAt( i );
			if( !other.comp.isShowing() ) continue;
			boolean lit = selected || other.getModule().getSelected();
			drawWire( g, from, other.getWirePoint( refLoc ), lit ? Wire.HIGHLIGHT_COLOR : Wire.CONNECTOR_COLOR );
		}
	}

	static void drawWire( Graphics g, Point from, Point to, Color color )
	{
		g.setColor( color );
		if( Wire.drawStraightLines )
		{
			g.drawLine( from.x, from.y, to.x, to.y );
		}
		else
		{
			int bend = Math.max( 30, Math.abs( to.x - from.x ) / 2 );
			((Graphics2D) g).draw( new CubicCurve2D.Double( from.x, from.y, from.x + bend, from.y,
					to.x - bend, to.y, to.x, to.y ) );
		}
	}

	void generateSource( IndentingWriter out, int phase ) throws IOException {}

	/** Writes a connection element for each wire from this output to a module in units. */
	void saveConnectionsToStream( Vector units, SaveAsStream out ) throws IOException
	{
		if( !isOutput() ) return;
		for( int i = 0; i < connected.size(); i++ )
		{
			WireJack other = (WireJack) connected.elementAt( i );
			if( !units.contains( other.getModule() ) ) continue;
			out.println( "<connection from=" + SaveAsStream.quote( module.getName() ) + " fromPort="
					+ SaveAsStream.quote( name ) + " fromPart=\"" + partIndex + "\" to="
					+ SaveAsStream.quote( other.getModule().getName() ) + " toPort="
					+ SaveAsStream.quote( other.getName() ) + " toPart=\"" + other.partIndex + "\"/>" );
		}
	}

	public void saveToStream( SaveAsStream out ) throws IOException {}
}
