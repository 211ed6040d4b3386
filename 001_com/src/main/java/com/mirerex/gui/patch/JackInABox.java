package com.mirerex.gui.patch;

import com.mirerex.plugin.Jack;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draw an input or output jack in a box.
 * Output jacks are marked with a triangle in the top right corner.
 * 
 */
public class JackInABox extends LabelledCanvas
{
	private Jack jack;
	private boolean on;
	private Color ON_COLOR = new Color( 255,64,0 );

	public JackInABox( Jack jack )
	{
		super( jack.getName() );
		this.jack = jack;
	}
	
	public void drawUnderText( Graphics g )
	{
		if( on )
		{
			int w = getBounds().width;
			int h = getBounds().height;
			g.setColor( ON_COLOR );
			// Centers a circle of diameter h horizontally; a 64 by 20 box puts it at x = 22.
			int x = (w-h)/2;
			int y = 0;
			g.fillOval( x, y, h, h );
		}
	}
	
	/** Draw triangle if this is an output jack. */
	public void paint( Graphics g )
	{
		super.paint(g);
		if( jack.isOutput() )
		{
			drawOutputMarker(g);
		}
	}

	private void drawOutputMarker( Graphics g )
	{
		int w = getBounds().width;
		// draw triangle in top right corner
		int px[] = { w-6, w-1, w-1 };
		int py[] = {        1, 1, 6  };
		g.setColor( getForeground() );
		g.fillPolygon( px, py, 3 );
	}
	
	public void setOn( boolean onOrOff )
	{
		on = onOrOff;
		repaint();
	}

}
