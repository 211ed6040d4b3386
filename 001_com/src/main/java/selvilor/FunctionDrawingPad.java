package selvilor;

import com.softsynth.jsyn.view102.XYController;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

// This is a control that lets you use the cursor (mouse) to create waveforms.
// It draws a line from where you were to where you are.

@SuppressWarnings("serial")
class FunctionDrawingPad extends XYController {
	double[] data;
	int length;
	int lastIndex = 0;
	double lastT = 0.0;
	boolean circular = false;
	int startIndex = -1;
	int stopIndex = -1;
	Color selectionColor = Color.gray;

	public FunctionDrawingPad(int numSamples, boolean circular) {
		this(new double[numSamples], circular);
	}

	public FunctionDrawingPad(double[] data, boolean circular) {
		super();
		this.circular = circular;
		setData(data);
		setMinWorldX(0.0);
		setMinWorldY(-1.0);
		setMaxWorldY(1.0);
	}

	// Set data as reference, do not copy it.
	void setData(double[] data) {
		// In circular mode the last slot lies outside the drawable range 0..length-1, and setDatum
		// keeps it equal to the first. Otherwise every slot is drawable.
		this.length = circular ? data.length - 1 : data.length;
		this.data = data;
		setMaxWorldX(length);
	}

	double[] getData() {
		return data;
	}

	// Use this method so that we can stay circular.
	void setDatum(int i, double t) {
		data[i] = t;
		if (circular && (i == 0)) {
			// Mirroring slot 0 into the last slot keeps the table continuous where it wraps
			// around.
			data[data.length - 1] = t;
		}
	}

	void useXY(int guiX, int guiY, boolean drag) {
		// The cast truncates toward zero, so a world X between -1 and 0 still maps to index 0.
		int index = (int) convertGXtoWX(guiX);
		double t = convertGYtoWY(guiY);

		t = clipWorldY(t);

		// Off either edge, only the pen moves, clamped to the nearest index. No data is written,
		// and the next drag draws from that edge.
		if (index < 0) {
			lastIndex = 0;
			lastT = t;
			return;
		} else if (index > (length - 1)) {
			lastIndex = length - 1;
			lastT = t;
			return;
		}

		if (drag) {
			// Draw straight line from last coordinate to this one.
			int ix1 = lastIndex;
			int ix2 = index;
			double t1 = lastT;
			double t2 = t;
			// To make the sample index monotonical.
			if (ix1 > ix2) {
				int itemp = ix1;
				ix1 = ix2;
				ix2 = itemp;
				double ttemp = t1;
				t1 = t2;
				t2 = ttemp;
			}
			// Both ends are included. From index 3 at 0.0 to index 7 at 1.0, this writes 0.0,
			// 0.25, 0.5, 0.75 and 1.0 into 3..7. Equal indices write the pen's value.
			for (int i = ix1; i <= ix2; i++) {
				double ttt = (ix1 == ix2) ? t2 : t1 + ((t2 - t1) * ((double) (i - ix1) / (ix2 - ix1)));
				setDatum(i, ttt);
			}
		}

		lastIndex = index;
		lastT = t;
		repaint();
	}

	public boolean mouseDown(Event evt, int guiX, int guiY) {
		useXY(guiX, guiY, false);
		return true;
	}

	public boolean mouseDrag(Event evt, int guiX, int guiY) {
		useXY(guiX, guiY, true);
		return true;
	}

	public boolean mouseUp(Event evt, int guiX, int guiY) {
		// The release point is drawn as a drag step before updateData, so overrides see the whole
		// stroke.
		useXY(guiX, guiY, true);
		updateData();
		return true;
	}

	// Override this to respond to newly drawn data.
	void updateData() {
	}

	// Smooth the data with a 1-2-1 filter.
	void smooth() {
		// Results are written two samples behind the read position, so each 1-2-1 sum still reads
		// samples not yet replaced. The first sample is written back unchanged. This needs at
		// least three samples.
		double tempZ2 = data[0];
		double tempZ1 = (data[0] + 2.0 * data[1] + data[2]) * 0.25;
		for (int i = 2; i < data.length - 1; i++) {
			setDatum(i - 2, tempZ2);
			tempZ2 = tempZ1;
			tempZ1 = (data[i - 1] + 2.0 * data[i] + data[i + 1]) * 0.25;
		}
		setDatum(data.length - 3, tempZ2);
		setDatum(data.length - 2, tempZ1);
		repaint();
	}

	void setSelectionColor(Color color) {
		selectionColor = color;
	}

	void setSelectionStart(int index) {
		startIndex = index;
	}

	int getSelectionStart() {
		return startIndex;
	}

	void setSelectionStop(int index) {
		stopIndex = index;
	}

	int getSelectionStop() {
		return stopIndex;
	}

	void drawBackground(Graphics g) {
		int wid = bounds().width;
		int hit = bounds().height;
		// The selection band is drawn only when start is non-negative and stop is not before
		// start.
		if ((startIndex < 0) || (stopIndex < startIndex)) {
			g.setColor(getBackground());
			g.fillRect(0, 0, wid, hit);
		} else {
			int guiStartX = convertWXtoGX(startIndex);
			int guiStopX = convertWXtoGX(stopIndex);
			// Draw unselected part in background, then selected part.
			g.setColor(getBackground());
			g.fillRect(0, 0, guiStartX, hit);
			g.fillRect(guiStopX, 0, wid - guiStopX, hit);
			g.setColor(selectionColor);
			g.fillRect(guiStartX, 0, guiStopX - guiStartX, hit);
		}
	}

	// Draw the shape of the table.
	public void paint(Graphics g) {
		double wt;
		int gx1 = 0, gy1 = 0;
		int gx2, gy2;

		drawBackground(g);

		g.setColor(getForeground());
		for (int i = 0; i < length; i++) {
			wt = data[i];

			gx2 = convertWXtoGX(i);
			gy2 = convertWYtoGY(wt);

			if (i > 0) {
				g.drawLine(gx1, gy1, gx2, gy2);
			}

			gx1 = gx2;
			gy1 = gy2;
		}
	}
}
