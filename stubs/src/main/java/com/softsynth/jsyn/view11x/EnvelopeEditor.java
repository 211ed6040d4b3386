// Stand-in for the engine's view library (view11x.EnvelopeEditor), which can't be had here: draws the
// points of an envelope (time across, value 0..1 up) with its sustain loop shaded. In mode 0 a point
// can be dragged, and a press away from the points adds one there, the other points keeping their
// times, while there are fewer than the maximum; other modes only show.
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.EnvelopePoints;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class EnvelopeEditor extends Canvas {
	static final int MARGIN = 10;
	static final int RADIUS = 4;
	EnvelopePoints points;
	int maxPoints = Integer.MAX_VALUE;
	int mode;
	int dragged = -1;
	/** Seconds shown across the width; fixed while a point is dragged. */
	double timeSpan;

	public EnvelopeEditor() {
		setBackground(Color.white);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((points == null) || (mode != 0)) {
					return;
				}
				dragged = findPoint(e.getX(), e.getY());
				if ((dragged < 0) && (points.size() < maxPoints)) {
					dragged = 0;
					while ((dragged < points.size()) && (getX(dragged) < e.getX())) {
						dragged++;
					}
					points.add(dragged, new double[] { 0.0, 0.0 });
					moveTo(dragged, e.getX(), e.getY());
					// The next point keeps its time: its duration loses the new point's.
					if (dragged + 1 < points.size()) {
						points.get(dragged + 1)[0] -= points.get(dragged)[0];
					}
				}
			}

			public void mouseDragged(MouseEvent e) {
				if (dragged >= 0) {
					moveTo(dragged, e.getX(), e.getY());
				}
			}

			public void mouseReleased(MouseEvent e) {
				dragged = -1;
				repaint();
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public void setPoints(EnvelopePoints points) {
		this.points = points;
		repaint();
	}

	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	double getTime(int index) {
		double time = 0.0;
		for (int i = 0; i <= index; i++) {
			time += points.get(i)[0];
		}
		return time;
	}

	int getX(int index) {
		return MARGIN + (int) ((getTime(index) * (getWidth() - 2 * MARGIN)) / timeSpan);
	}

	int getY(double value) {
		return getHeight() - MARGIN - (int) (value * (getHeight() - 2 * MARGIN));
	}

	int findPoint(int x, int y) {
		for (int i = 0; i < points.size(); i++) {
			if ((Math.abs(getX(i) - x) <= RADIUS) && (Math.abs(getY(points.get(i)[1]) - y) <= RADIUS)) {
				return i;
			}
		}
		return -1;
	}

	/** Sets the point's duration from the previous point's time, and its value. */
	void moveTo(int index, int x, int y) {
		double time = ((x - MARGIN) * timeSpan) / (getWidth() - 2 * MARGIN);
		double previous = (index == 0) ? 0.0 : getTime(index - 1);
		double value = (getHeight() - MARGIN - y) / (double) (getHeight() - 2 * MARGIN);
		points.set(index, new double[] { Math.max(0.0, time - previous), Math.max(0.0, Math.min(1.0, value)) });
		repaint();
	}

	public void paint(Graphics g) {
		if (points == null) {
			return;
		}
		if (dragged < 0) {
			timeSpan = Math.max(1.0, getTime(points.size() - 1) * 1.25);
		}
		int begin = points.getSustainBegin();
		int end = points.getSustainEnd();
		if ((begin >= 0) && (end < points.size())) {
			g.setColor(new Color(255, 230, 160));
			g.fillRect(getX(begin), 0, getX(end) - getX(begin) + 1, getHeight());
			g.setColor(Color.gray);
			g.drawString("sustain", getX(begin) + 2, 12);
		}
		int x = MARGIN;
		int y = getY(0.0);
		g.setColor(Color.blue);
		for (int i = 0; i < points.size(); i++) {
			g.drawLine(x, y, getX(i), getY(points.get(i)[1]));
			x = getX(i);
			y = getY(points.get(i)[1]);
		}
		for (int i = 0; i < points.size(); i++) {
			g.setColor((i == dragged) ? Color.red : Color.black);
			g.fillRect(getX(i) - RADIUS, getY(points.get(i)[1]) - RADIUS, 2 * RADIUS, 2 * RADIUS);
		}
	}
}
