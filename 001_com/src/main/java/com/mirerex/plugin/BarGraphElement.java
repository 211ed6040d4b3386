/*
 * Draws a filled bar whose length is the fraction of value within min to max. A vertical bar fills
 * from the bottom and a horizontal one from the left. The scalar 1/(max-min) is cached and
 * recomputed whenever min or max is set, while set stores a new value and asks Swing to repaint.
 */
package com.mirerex.plugin;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class BarGraphElement extends JPanel {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	double value;
	double min=0;
	double  max=1;
	int orientation = VERTICAL;
	double scalar=1.0;

	public BarGraphElement(int orientation, double value, double min, double max) {
		this.orientation = orientation;
		this.value = value;
		this.min = min;
		this.max = max;
		updateScalar();

		setBackground(Color.darkGray);
		setForeground(Color.orange);
	}

	void updateScalar() {
		scalar = 1.0 / (max - min);
	}

	public int getOrientation() {
		return orientation;
	}

	public double getScalar() {
		return scalar;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
		updateScalar();
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
		updateScalar();
	}

	public void set(double newValue) {
		this.value = newValue;
		repaint();
	}

	public double get() {
		return value;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintBar(g);
	}

	public void paintBar(Graphics g) {
		int width = getWidth();
		int height = getHeight();

		g.setColor(getForeground());
		if (orientation == VERTICAL) {
			// Example: min 0, max 10, value 2.5 and height 200 give scalar 0.1 and y = 50, so the
			// rectangle spans y 150 to 200 at the bottom of the panel.
			int y = (int) (height * (value - min) * scalar);
			g.fillRect(0, height - y, width, y);
		} else {
			int x = (int) (width * (value - min) * scalar);
			g.fillRect(0, 0, x, height);
		}
	}
}
