/*
 * Draws a melody as dots in a small bordered box with its index number in the corner. paint makes
 * two passes over the notes: one to find the total duration and pitch range, one to place each
 * dot, with horizontal position set by start time and vertical position by pitch. The melody must
 * be set before painting.
 */
package selvilor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// This serves as an index of what melody the player is playing.

@SuppressWarnings("serial")
class MelodyCanvas extends Canvas {
	Melody melody;
	int index = 0;

	public MelodyCanvas(int i, Melody m) {
		super();
		index = i;
		setMelody(m);
	}

	void setMelody(Melody m) {
		melody = m;
		repaint();
	}

	Melody getMelody() {
		return melody;
	}

	public Dimension getPreferredSize() {
		return new Dimension(100, 60);
	}

	@SuppressWarnings("deprecation")
	public void paint(Graphics g) {
		int width = this.size().width;
		int height = this.size().height;

		int totalDuration = 0;
		// Sentinel extremes so the first note sets both the minimum and the maximum.
		int minPitch = 999999999;
		int maxPitch = -999999999;
		for (int i = 0; i < melody.size(); i++) {
			totalDuration += melody.getDuration(i);
			int pitch = melody.getPitch(i);
			if (pitch > maxPitch)
				maxPitch = pitch;
			if (pitch < minPitch)
				minPitch = pitch;
		}

		// Erase
		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);

		// Draw a border.
		g.setColor(getForeground());
		g.drawRect(0, 0, width - 1, height - 1);
		g.drawString(Integer.toString(index), 5, 20);

		g.setColor(Color.blue);
		int beat = 0;
		for (int i = 0; i < melody.size(); i++) {
			// x is the note's start time as a fraction of the width; for example, beat 4 of 16 in
			// a width of 100 gives 25.
			int x = (width * beat) / totalDuration;
			int pitch = melody.getPitch(i);
			// Higher pitches sit nearer the top. The extra 2 keeps the divisor positive when all
			// pitches are equal; for pitches 0 to 12 and height 60, pitch 12 gives y 0 and pitch 0
			// gives y 51.
			int y = ((maxPitch - pitch) * height) / (2 + maxPitch - minPitch);
			beat += melody.getDuration(i);
			g.fillArc(x, y, 6, 6, 0, 360);
		}
	}
}
