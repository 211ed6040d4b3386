package com.welririo.drumbox;

import java.awt.Graphics;

/**
 * A fader that draws the left and right labels at its ends and a horizontal line through the
 * middle to mark zero.
 */
public class PanFader extends VolumeFader
{
	private String leftString;

	private String rightString;

	public
	PanFader( String leftString , String rightString )
	{
		super();
		this.leftString = leftString;
		this.rightString = rightString;
	}

	public
	void drawBackground(Graphics g, int w, int h)
	{
		g.setColor(getForeground());
		g.drawString(leftString, 2, h - 2);
		// The right label is drawn 10 pixels in from the right edge.
		g.drawString(rightString, w - 10, h - 2);
		// Line 1/2 way up the bar to center zero.
		int x1 = 12;
		// The line is inset 12 pixels at each end so it stays clear of the labels.
		int x2 = w - x1;
		g.drawLine(x1, h / 2, x2, h / 2);
	}
}
