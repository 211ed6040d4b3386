/*
 * Carries the row and column of a grid mouse press, drag or release, with the grid as source, to
 * each ValueGridListener.
 */
package com.welririo.drumbox;

import java.util.EventObject;

public class ValueGridEvent extends EventObject {

	int row;
	int column;

	public ValueGridEvent(Object source, int pRow, int pColumn) {
		super(source);
		setRow(pRow);
		setColumn(pColumn);
	}

	public void setRow(int pRow) {
		this.row = pRow;
	}

	public int getRow() {
		return row;
	}

	public void setColumn(int pColumn) {
		this.column = pColumn;
	}

	public int getColumn() {
		return column;
	}
}
