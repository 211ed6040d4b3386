/*
 * Paints a level bar in up to three colour bands: green up to 0.8, yellow from 0.8 to 1.0 and red
 * above 1.0. Each band is a filled rectangle placed by its value range.
 */
package com.mirerex.model.jsyn;

import com.mirerex.plugin.BarGraphElement;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JSlider;

public class VolumeMeterElement extends BarGraphElement
{
	private static final double YELLOW_THRESHOLD = 0.8;
	private static final double RED_THRESHOLD = 1.0;

	public VolumeMeterElement(int orientation, double max)
	{
		super(orientation, 0.0, 0.0, max);
	}

	public void paintBar(Graphics g)
	{
		double value = get();
		// For example, a value of 1.1 paints green from the minimum to 0.8, yellow from 0.8 to 1.0
		// and red from 1.0 to 1.1.
		if (value > YELLOW_THRESHOLD)
		{
			// Draw green part.
			g.setColor(Color.GREEN);
			drawValueRegion(g, getMin(), YELLOW_THRESHOLD);

			if (value > RED_THRESHOLD)
			{
				// Draw yellow part.
				g.setColor(Color.YELLOW);
				drawValueRegion(g, YELLOW_THRESHOLD, RED_THRESHOLD);

				// Draw red part.
				g.setColor(Color.RED);
				drawValueRegion(g, RED_THRESHOLD, value);
			}
			else
			{
				// Draw yellow part.
				g.setColor(Color.YELLOW);
				drawValueRegion(g, YELLOW_THRESHOLD, value);
			}
		}
		else
		{
			// Draw green part.
			g.setColor(Color.GREEN);
			drawValueRegion(g, getMin(), value);
		}
	}

	private void drawValueRegion(Graphics g, double start, double end)
	{
		int width, height, startX, wide;
		width = getWidth();
		height = getHeight();

		// Draw horizontal line.
		if (getOrientation() == JSlider.HORIZONTAL)
		{
			// The start and width are the band's offset and length in value units, scaled by the
			// width and getScalar. Only horizontal bars are drawn, and bands that are zero or
			// negative wide are skipped.
			startX = (int) (width * (start - getMin()) * getScalar());
			wide = (int) (width * (end - start) * getScalar());
			if (wide > 0)
			{
				g.fillRect(startX, 0, wide, height);
			}
		}
	}
}
