/*
 * Cycles through a fixed number of knob inputs. Each kick sends the current knob's value to that
 * step's hidden output and to the shared output, then moves to the next step. The reset jack sets
 * the step back to 0, and the clock jack's execute does nothing by itself.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Send knob values sequentially to the outputs.
 */
public class SequenceKnobModule extends MirerexModule {
	private InputActionJack reset;
	private InputActionJack clock;

	protected InputDoubleJack inputs[];
	protected OutputDoubleJack outputs[];
	protected OutputDoubleJack output;

	private int counter;
	protected int length;

	public SequenceKnobModule(int l) {
		super("Send knob value to sequential outputs.");
		length = l;

		clock = new InputActionJack(this, "clock", "Advance sequence.") {
			public void execute() {
			}
		};
		clock.setKickable(true);

		reset = new InputActionJack(this, "reset", "Reset sequence back to zero.") {
			public void execute() {
				counter = 0;
			}
		};

		inputs = new InputDoubleJack[length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = new InputDoubleJack(this, "in" + i);
			inputs[i].setViewType(Jack.VIEW_TYPE_KNOB);
		}

		outputs = new OutputDoubleJack[length];
		for (int i = 0; i < outputs.length; i++) {
			outputs[i] = new OutputDoubleJack(this, "out" + i);
			outputs[i].setVisible(false);
			outputs[i].setLevelWith(inputs[i]);
		}

		output = new OutputDoubleJack(this, "output");
	}

	public void kick() {
		// Uses the current step, then advances and wraps. With length 8 and a step of 7, kick uses
		// in7 and out7, and the step becomes 0. After a reset, the next kick uses in0.
		int cnt = counter++;
		if (counter >= length) {
			counter = 0;
		}
		InputDoubleJack in = inputs[cnt];
		OutputDoubleJack out = outputs[cnt];
		changeActiveJack(in);
		passDoubleMessage(in.getValue(), out);
		passDoubleMessage(in.getValue(), output);
	}
}
