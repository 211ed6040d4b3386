package com.mirerex.gui.patch;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draw rubber bands.
 * 
 */
public class RubberBander
{
	/**
	 * Last drawn end point and size. Undraw redraws these with XOR to erase the previous band.
	 */
	int lastX, lastY;
	int lastWidth, lastHeight;
	int startX, startY;
	Color bandColor = getDefaultBandColor();
	/**
	 * The colour actually used for the last XOR draw. Undraw must use it even if bandColor changed
	 * since then, or the erase will not cancel the draw.
	 */
	Color drawnColor = getDefaultBandColor();
	private boolean drawn;

	
	public Color getBandColor()
	{
		return bandColor;
	}
	
	public static Color getDefaultBandColor()
	{
		return Color.WHITE;
	}
	
	public void setBandColor( Color bandColor )
	{
		this.bandColor = bandColor;
	}
	
	/** Set start point of line. */
	public void startLine(int x, int y) 
	{
		startX = x;
		lastX = x;
		startY = y;
		lastY = y;
	}

	public void undrawLine( Graphics g )
	{
		g.setXORMode(drawnColor);
		g.drawLine(startX, startY, lastX, lastY);
		g.setPaintMode();
		drawn = false;
	}
	
	public void drawLine(Graphics g, int x, int y)
	{
		// Draw using XOR so we can delete it by drawing it again.
		g.setXORMode(bandColor);
		drawnColor = bandColor;
		g.drawLine(startX, startY, x, y);
		g.setPaintMode();
		
		lastX = x;
		lastY = y;
		drawn = true;
	}

	public void endLine( Graphics g ) 
	{
		undrawLine(g);
	}
	
	/** Set initial values for rectangle. */
	public void startRectangle(int x, int y, int width, int height) 
	{
		startX = x;
		lastX = x;
		startY = y;
		lastY = y;
		lastWidth = width;
		lastHeight = height;
	}

	/**
	 * Handles negative width or height.
	 */
	void drawRectangle(Graphics g, int x, int y, int width, int height)
	{
		if( width < 0 )
		{
			x += width;
			width = -width;				
		}
		if( height < 0 )
		{
			y += height;
			height = -height;
		}
		g.drawRect( x, y, width, height );
	}
	/** Draw rectangle starting at start point; delete old rectangle. */
	public void dragRectangle(Graphics g, int x, int y) 
	{
		// The old band is erased first. Without this check, a first drag would XOR a rectangle
		// that was never drawn.
		if( drawn ) undrawRectangle( g );
		drawRectangle( g,  x,  y );

	}
	
	public void drawRectangle(Graphics g, int x, int y)
	{
		lastWidth = x - startX;
		lastHeight = y - startY;
		
		// Draw using XOR so we can delete it by drawing it again.
		g.setXORMode(bandColor);
		drawnColor = bandColor;
		
		drawRectangle( g, startX, startY, lastWidth, lastHeight );

		g.setPaintMode();
		drawn = true;
	}

	public void undrawRectangle( Graphics g )
	{
		// Paint mode is not restored here, so the Graphics stays in XOR mode after this call.
		g.setXORMode(drawnColor);
		drawRectangle( g, startX, startY, lastWidth, lastHeight );
		drawn = false;
	}

	public void startMovingRectangle( Graphics g, int x, int y, int width, int height )
	{
		lastX = x;
		lastY = y;
		lastWidth = width;
		lastHeight = height;
		// Draw initial Rectangle.
		g.drawRect( x, y, width, height );
		drawn = true;
	}
	
	public void moveRectangle( Graphics g, int x, int y )
	{
		g.setXORMode(bandColor);
		if( drawn )
		{
			g.drawRect( lastX, lastY, lastWidth, lastHeight );
		}
		g.drawRect( x, y, lastWidth, lastHeight );
		g.setPaintMode();
				
		lastX = x;
		lastY = y;
		drawn = true;
	}
	
	public void endRectangle( Graphics g ) 
	{
		g.setXORMode(bandColor);
		g.drawRect( lastX, lastY, lastWidth, lastHeight );
		g.setPaintMode();
		// This XOR draw erases the last rectangle, so none is drawn now.
		drawn = false;
	}
	
	public void markErased()
	{
		drawn = false;
	}
	
}
