package com.mirerex.model.core;

/**
 * Send knob values sequentially to the 8 outputs.
 */
public class SequenceKnob8Module extends SequenceKnobModule {
	public SequenceKnob8Module() {
		// Fixes the sequence length to eight knobs.
		super(8);
	}
}
