/*
 * Paints a bordered box with one line of text, all by hand in paint. Subclasses can draw behind
 * the text by overriding drawUnderText, which paint calls after the fill and before the text.
 * Highlighting swaps foreground and background for the fill and the text.
 */
package com.mirerex.gui.patch;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class LabelledCanvas extends JComponent
{
	private static final long serialVersionUID = 1L;
	boolean highlighted = false;
	private String text = "?";
	private int alignment = SwingConstants.LEFT;
	
	public LabelledCanvas( String text )
	{
		super();
		setFont(new Font( "Verdana", Font.PLAIN, 12));
		setText(text);
	}
	
	public  LabelledCanvas()
	{
		// The cast picks the String constructor. With null text, paint draws the box but no label.
		this((String) null );
	}
	
	public void setText( String text )
	{
		this.text = text;
		repaint();
	}
	
	public String getText()
	{
		return text;
	}
	

	
	public int getAlignment()
	{
		return alignment;
	}

	/**
	 * Does not repaint, so the new alignment shows at the next paint.
	 */
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}
	
	/** Highlighting inverts colors. */
	public void setHighlighted( boolean flag )
	{
	    this.highlighted = flag;
	    repaint();
	}

	public boolean getHighlighted()
	{
	    return highlighted;
	}


	@Override
	public void paint(Graphics g)
	{
	    int w = getBounds().width;
	    int h = getBounds().height;
	    
	    // fill with background color
	    g.setColor( getHighlighted() ? getForeground() : getBackground() );
	    g.fillRect(1, 1, w-2, h-2 );
	    
	    drawUnderText( g );
	    
	    
	    // draw text
	    String txt = getText();
	    if( txt != null )
	    {
	        g.setColor( getHighlighted() ? getBackground() : getForeground() );
	        int x = 3;
	        if( alignment == SwingConstants.CENTER )
	        {
	            // For example, a 64-wide box with 40-pixel text centers at x 12. Text wider than
	            // 58 would put x below 3, so x is held at 3.
	            x = (w - computeTextWidth( g )) / 2;
	            if( x < 3 ) x = 3;
	        }
	        else if( alignment == SwingConstants.RIGHT )
	        {
                // Right alignment leaves a 6-pixel gap. For example, 40-pixel text in a 64-wide
                // box starts at x 18.
                x = w - computeTextWidth( g ) - 6;
                if( x < 3 ) x = 3;
	        }
	        // The text baseline sits 4 pixels above the bottom edge.
	        g.drawString( txt, x, h - 4 );
	    }
	    
	    // draw border last in foreground color
	    g.setColor( getForeground() );
	    g.drawRect(1, 1, w-2, h-2 );
	}

	private int computeTextWidth(Graphics g)
	{
		FontMetrics fontMetrics = g.getFontMetrics();
		return SwingUtilities.computeStringWidth( fontMetrics, this.text);
	}
	
    public void drawUnderText( Graphics g )
    {
    }
	
}
