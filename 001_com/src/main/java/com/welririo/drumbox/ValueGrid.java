package com.welririo.drumbox;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstract canvas that draws a numRows by numColumns grid of markers, one color per cell value,
 * and reports mouse down, drag and up by cell to listeners.
 */
public abstract class ValueGrid extends Canvas {

	/** Number of displayed rows in the grid. */
	int numRows;

	/** Number of displayed columns in the grid. */
	int numColumns;

	/** Maximum number of columns in the grid for mapping X to column. */
	int maxColumns;

	/**
	 * Minimum pixel side of one cell, used by getMinimumSize.
	 */
	int minSide = 10;

	/** Gap around markers. */
	int inset = 1;

	/**
	 * Height of the cursor strip at the top; rows are laid out below it.
	 */
	int cursorHeight = 4;

	/**
	 * A negative value hides the cursor.
	 */
	int cursorColumn = 1;

	/**
	 * Used to parse prominent columns in a repeating group.
	 */
	int factor = 1;

	/** Color for drawing ON notes and cursor. */
	Color[] enabledColors;

	/** Colors for drawing notes when grid is disabled. */
	Color[] disabledColors;

	/** Color for drawing cursor position. */
	Color cursorColor;

	/** Used to disallow dragging to the same spot again. */
	int lastRow = -1;

	/**
	 * -1 in both means no cell has been reported since the last release.
	 */
	int lastColumn = -1;

	Vector listeners;

	/** If true, every column gets the same integer width when mapping X to a column. */
	boolean useFixedWidth = false;

	private static final int DOWN_EVENT = 0;

	private static final int DRAG_EVENT = 1;

	private static final int UP_EVENT = 2;

	/**
	 * Set only when a press lands on a displayed column; drag and release are ignored otherwise.
	 */
	boolean ifMouseActive = false;

	MouseAdapter mouseAdapter;

	MouseMotionAdapter mouseMotionAdapter;

	public ValueGrid(int pNumRows, int pNumColumns, Color[] pEnabledColors,
			Color[] pDisabledColors, Color pCursorColor) {

		this.numRows = pNumRows;
		setNumColumns(pNumColumns);
		setMaxColumns(pNumColumns);
		this.enabledColors = pEnabledColors;
		this.disabledColors = pDisabledColors;
		this.cursorColor = pCursorColor;
		this.listeners = new Vector();

		mouseAdapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = yToRow(e.getY());
				int column = xToColumn(e.getX());
				// Columns from numColumns up to maxColumns take up width but are not displayed, and
				// yToRow gives numRows for the leftover pixels under the last row, so presses there
				// are ignored.
				if (column < numColumns && row < numRows) {
					ifMouseActive = true;
					processMouse(DOWN_EVENT, row, column);
					lastRow = row;
					lastColumn = column;
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (ifMouseActive) {
					int row = yToRow(e.getY());
					int column = xToColumn(e.getX());
					// Clamp to the last displayed column so every gridUp follows a gridDown in
					// range; the row is not clamped.
					if (column >= numColumns) {
						column = numColumns - 1;
					}
					processMouse(UP_EVENT, row, column);
					ifMouseActive = false;
				}
				lastRow = -1;
				lastColumn = -1;
			}
		};

		mouseMotionAdapter = new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				if (ifMouseActive) {
					int row = yToRow(e.getY());
					int column = xToColumn(e.getX());
					// A drag above or below the rows is ignored too.
					if (column < numColumns && row >= 0 && row < numRows) {
						// Report a drag only when the cell changes.
						if (row != lastRow || column != lastColumn) {
							processMouse(DRAG_EVENT, row, column);
							lastRow = row;
							lastColumn = column;
						}
					}
				}
			}
		};

		// Registers the mouse adapters.
		setEnabled(true);

	}

	abstract public int getValue(int row, int column);

	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		// Removing first keeps repeated setEnabled(true) calls from adding the adapters twice.
		removeMouseListener(mouseAdapter);
		removeMouseMotionListener(mouseMotionAdapter);
		if (flag) {
			addMouseListener(mouseAdapter);
			addMouseMotionListener(mouseMotionAdapter);
		}
		repaint();
	}

	public void addValueGridListener(ValueGridListener listener) {
		listeners.addElement(listener);
	}

	/**
	 * Listeners are called in the order they were added, and all get the same event object.
	 */
	void processMouse(int mode, int row, int column) {
		ValueGridEvent vge = new ValueGridEvent(this, row, column);
		Enumeration enumer = listeners.elements();
		while (enumer.hasMoreElements()) {
			ValueGridListener listener = (ValueGridListener) enumer
					.nextElement();
			switch (mode) {
			case DOWN_EVENT:
				listener.gridDown(vge);
				break;
			case DRAG_EVENT:
				listener.gridDragged(vge);
				break;
			case UP_EVENT:
				listener.gridUp(vge);
				break;
			}
		}
	}

	public void setNumColumns(int pNumColumns) {
		this.numColumns = pNumColumns;
		// The group size follows the column count.
		this.factor = getPreferredFactor(numColumns);
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setMaxColumns(int pMaxColumns) {
		this.maxColumns = pMaxColumns;
	}

	public int getMaxColumns() {
		return maxColumns;
	}

	static final int[] preferredFactors = { 4, 5, 3, 7, 11, 13 };

	/** Find number that divides into n for spacing nice groups of notes. */
	int getPreferredFactor(int n) {
		// First listed factor that divides n: 16 gives 4, 15 gives 5, 9 gives 3, 17 gives 17 (one
		// group).
		for (int i = 0; i < preferredFactors.length; i++) {
			int pfactor = preferredFactors[i];
			if ((n % pfactor) == 0) {
				return pfactor;
			}
		}
		return n;
	}

	/** Convert column number into X for display. */
	int columnToX(int column) {
		int width = this.getBounds().width;
		int x;
		if (useFixedWidth) {
			// Truncated column width: width 100 and 16 columns give 6 px each, leaving 4 px unused
			// on the right.
			x = column * (width / maxColumns);
		} else {
			x = (width * column) / maxColumns;
		}
		return x;
	}

	/** Convert X screen location to a column number. */
	int xToColumn(int x) {
		int width = this.getBounds().width;
		int col;
		if (useFixedWidth) {
			int colWidth = width / maxColumns;
			col = x / colWidth;
		} else {
			col = (x * maxColumns) / width;
		}

		// A column at or past the right edge maps to maxColumns, which callers treat as out of
		// range.
		if (col >= maxColumns) {
			col = maxColumns;
		} else if (col < 0) {
			col = 0;
		}
		return col;
	}

	int yToRow(int y) {
		int height = this.getBounds().height - cursorHeight;
		int rowHeight = height / numRows;
		// Division truncates toward zero, so y just inside the cursor strip gives row 0 when
		// rowHeight exceeds cursorHeight.
		int row = (y - cursorHeight) / rowHeight;
		if (row >= numRows) {
			row = numRows;
		}
		return row;
	}

	void drawCursor(Graphics g) {
		if (cursorColumn < 0)
			return;

		Color bgCol = getBackground();
		g.setColor(bgCol);
		g.fillRect(0, 0, getBounds().width, cursorHeight);

		// Mark every other group of columns.
		int numSections = numColumns / factor;
		// Requires at least two enabled colors.
		g.setColor(enabledColors[1]);
		// Shades alternate groups: 16 columns with factor 4 shade columns 0-3 and 8-11.
		for (int i = 0; i < numSections; i += 2) {
			int x1 = columnToX(i * factor);
			int x2 = columnToX((i + 1) * factor);
			g.fillRect(x1, 0, x2 - x1, cursorHeight);
		}

		g.setColor(cursorColor);
		int x1 = columnToX(cursorColumn);
		int x2 = columnToX(cursorColumn + 1);
		// Quarter of the column width, so the oval fills the middle half of the column.
		int wq = (x2 - x1) >> 2;
		g.fillOval(x1 + wq, 0, wq + wq, cursorHeight);

	}

	/** Position of the cursor will be displayed. Set to -1 to hide cursor. */
	public void setCursorColumn(int column) {
		this.cursorColumn = column;
		// Repaints only the cursor strip.
		repaint(0, 0, getBounds().width, cursorHeight);
	}

	public void paint(Graphics g) {

		Color[] colors = isEnabled() ? enabledColors : disabledColors;

		int width = this.getBounds().width;
		int height = this.getBounds().height - cursorHeight;

		int rowHeight = height / numRows;

		Color bgCol = getBackground();
		if (!isEnabled()) {
			bgCol = bgCol.darker();
		}
		g.setColor(bgCol);
		g.fillRect(0, cursorHeight, width, height);

		int x1 = columnToX(0);

		for (int j = 0; j < numColumns; j++) {
			int x2 = columnToX(j + 1);
			for (int i = 0; i < numRows; i++) {
				int val = getValue(i, j);
				// getValue must return an index into both color arrays.
				g.setColor(colors[val]);

				int y = cursorHeight + inset + (rowHeight * i);
				if (val > 0) {
					g.fillOval(x1, y, (x2 - x1) - (inset * 2), rowHeight
							- (inset * 2));
				} else {
					g.drawRect(x1, y, (x2 - x1) - (inset * 2), rowHeight
							- (inset * 2));
				}
			}
			// The next column starts where this one ended, so rounding leaves no gaps.
			x1 = x2;
		}

		drawCursor(g);
	}

	public Dimension getMinimumSize() {
		// 16 columns by 4 rows give 160 by 44.
		return new Dimension(numColumns * minSide, (numRows * minSide)
				+ cursorHeight);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

}
