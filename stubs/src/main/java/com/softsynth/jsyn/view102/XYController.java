// Stand-in for the engine's view library (view102.XYController), which can't be had here: a canvas
// that maps its pixels to a world rectangle (X grows right, Y grows up) for subclasses that draw
// and take the mouse.
package com.softsynth.jsyn.view102;

import java.awt.Canvas;

public class XYController extends Canvas {
	double minWorldX = 0.0, maxWorldX = 1.0, minWorldY = 0.0, maxWorldY = 1.0;

	public void setMinWorldX(double value) {
		minWorldX = value;
	}

	public void setMaxWorldX(double value) {
		maxWorldX = value;
	}

	public void setMinWorldY(double value) {
		minWorldY = value;
	}

	public void setMaxWorldY(double value) {
		maxWorldY = value;
	}

	public double convertGXtoWX(int guiX) {
		return minWorldX + ((guiX * (maxWorldX - minWorldX)) / getWidth());
	}

	public double convertGYtoWY(int guiY) {
		return maxWorldY - ((guiY * (maxWorldY - minWorldY)) / getHeight());
	}

	public int convertWXtoGX(double worldX) {
		return (int) (((worldX - minWorldX) * getWidth()) / (maxWorldX - minWorldX));
	}

	public int convertWYtoGY(double worldY) {
		return (int) (((maxWorldY - worldY) * getHeight()) / (maxWorldY - minWorldY));
	}

	public double clipWorldY(double worldY) {
		return Math.max(minWorldY, Math.min(maxWorldY, worldY));
	}
}
