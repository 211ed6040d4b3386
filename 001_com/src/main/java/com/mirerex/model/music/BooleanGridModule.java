/*
 * Runs a step sequencer over a grid of bit rows. Each kick picks the current column, sends 1.0 on
 * the output of every row whose bit for that column is set, and tells each row which column
 * played. The counter, shared by kick and the reset jack, holds the next column to play.
 */
package com.mirerex.model.music;

import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputBitMaskJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Grid of bit rows. On each clock, steps to the next column and sends 1.0 from every
 * row whose bit is set in that column.
 */
public class BooleanGridModule extends MirerexModule {
	private InputActionJack reset;
	private InputActionJack clock;
	protected InputBitMaskJack[] inputs;
	protected OutputDoubleJack[] outputs;
	private int counter;
	protected int rowCount;
	protected int columnCount;
	
	public BooleanGridModule(int rowCount, int columnCount) {
		super("Send bit value to all outputs.");
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		
		// Stepping is done in kick; this action does nothing itself.
		clock = new InputActionJack(this, "clock", "Advance sequence.") {
			@Override
			public void execute() {
			}
		};
		clock.setKickable(true);

		reset = new InputActionJack(this, "reset", "Reset sequence back to zero.") {
			@Override
			public void execute() {
				// The next kick then plays column 0.
				counter = 0;
			}
		};
		
		inputs = new InputBitMaskJack[rowCount];
		for(int i=0; i<inputs.length; i++){
			inputs[i] = new InputBitMaskJack(this, "in" + i);
			inputs[i].setVisible(true);
			inputs[i].setConnectable(false);
			inputs[i].setColumnCount(columnCount);
		}
		
		outputs = new OutputDoubleJack[rowCount];
		for(int i=0; i<outputs.length; i++){
			outputs[i] = new OutputDoubleJack(this, "out" + i);
			outputs[i].setVisible(false);
			outputs[i].setLevelWith(inputs[i]);
		}

	}
	
	@Override
	public void kick() {
		// The post-increment plays the current column, then wraps the next one: with 16 columns, a
		// counter of 15 plays column 15 and resets to 0.
		int column = counter++;
		if(counter >= columnCount) {
			counter = 0;
		}
		// Column 3 gives a mask of 8, so a row with bits 1000 in binary fires and a row with 0111
		// does not.
		int mask = 1<<column;
		for(int row=0; row<rowCount; row++) {
			InputBitMaskJack in = inputs[row];
			OutputDoubleJack out = outputs[row];
			long bits = in.getValue();
			// Rows whose bit is clear send nothing at all, not 0.0.
			if( (bits&mask) != 0) {
				passDoubleMessage(1.0, out);
			}
			// This is called for every row, whether it fired or not.
			in.fireIndexChanged(column);
		}
	}

}
