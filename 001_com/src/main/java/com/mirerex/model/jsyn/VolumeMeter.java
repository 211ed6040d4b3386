/*
 * Lays out one horizontal bar meter per channel, side by side when the orientation is vertical and
 * stacked otherwise. volumeChanged writes to the first two bars, so it needs at least two
 * channels.
 */
package com.mirerex.model.jsyn;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

public class VolumeMeter extends JPanel
{
	private VolumeMeterElement[] barGraphs;

	public VolumeMeter(int orientation, int numChannels)
	{
		// Create new layout. dependent on orientation.
		if (orientation == JSlider.VERTICAL)
		{
			setLayout(new GridLayout(1, numChannels));
		}
		else
		{
			setLayout(new GridLayout(numChannels, 1));
		}

		barGraphs = new VolumeMeterElement[numChannels];

		// Add panels to layout, create meters.
		for (int i = 0; i < numChannels; i++)
		{
			// Each bar spans 0 to 1.2, which leaves room above the 1.0 red threshold.
			VolumeMeterElement barGraph = new VolumeMeterElement(JSlider.HORIZONTAL, 1.2);
			add(barGraph);
			barGraphs[i] = barGraph;
		}
		validate();
	}

	public void volumeChanged(double left, double right)
	{
		barGraphs[0].set(left);
		barGraphs[1].set(right);
	}
}
