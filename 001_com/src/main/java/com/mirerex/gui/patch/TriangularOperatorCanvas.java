/*
 * Paints its label inside a right-pointing triangle that fills the component's bounds.
 * Highlighting swaps the fill and text colors. The text starts 3 pixels from the left edge and is
 * roughly centered vertically. The outline is drawn last in the foreground color, so it sits on
 * top of both fill and text.
 */
package com.mirerex.gui.patch;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;

/**
 * Triangular operator.
 * 
 */
public class TriangularOperatorCanvas extends LabelledCanvas
{
	Font font = new Font( "Monospaced", Font.BOLD, 14 );

	public TriangularOperatorCanvas(String text)
	{
		super( text );
		setFont( font );
	}
	
	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		
		int width = getBounds().width;
		int height = getBounds().height;

		g.setColor( getHighlighted() ? getForeground() : getBackground() );
		Polygon poly = new Polygon();
		poly.addPoint( 0, 0 );
		poly.addPoint( width, height/2 );
		poly.addPoint( 0, height );
		g.fillPolygon( poly );
	
		String txt = getText();
		if( txt != null )
		{
			// Measure the text to center it vertically.
			FontRenderContext frc = g2.getFontRenderContext();
			int textHeight =
				(int)getFont().getStringBounds(txt, frc).getHeight();
			
			g.setColor( getHighlighted() ? getBackground() : getForeground()  );
			// The baseline is (height + textHeight) / 2; for example, a height of 26 and a text
			// height of 16 give a baseline at y = 21.
			g.drawString( txt, 3, (height+textHeight)/2 );
		}
		
		g.setColor( getForeground() );		
		g.drawPolygon( poly );

	}
}
