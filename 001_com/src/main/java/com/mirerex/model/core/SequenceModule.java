/*
 * Sends the last input message to one output per kick, moving to the next output each time and
 * wrapping after the last.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;

/**
 * Send incoming messages sequentially to the outputs.
 */
public class SequenceModule extends OneInMultiOutModule {
	private int counter;

	public SequenceModule(int l) {
		super("Send message to sequential outputs.", l);
	}

	@Override
	public void kick() {
		// Uses the current index, then advances and wraps: with length 3, kicks go to outputs 0,
		// 1, 2 and then 0 again.
		int cnt = counter++;
		if (counter >= length) {
			counter = 0;
		}
		PatchMessage msg = input.getLastMessage();
		OutputDoubleJack output = outputs[cnt];
		outputSingleActive(msg, output);
	}
}
