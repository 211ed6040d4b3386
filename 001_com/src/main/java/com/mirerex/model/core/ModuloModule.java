package com.mirerex.model.core;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;

public class ModuloModule extends OneInMultiOutModule {

	public ModuloModule(int length) {
		super("Send message to output selected by modulo input.", length);
	}

	@Override
	public void kick() {
		// Round() the input value. Wrap around then select the outgoing.
		PatchMessage msg = input.getLastMessage();
		// Adding 0.5 then casting rounds positives; floorMod keeps negatives in range, e.g. -1.2
		// gives (int)-0.7 = 0, and 5.6 with length 4 gives 6 mod 4 = 2.
		int index = Math.floorMod((int) (input.getValue() + 0.5), length);
		OutputDoubleJack output = outputs[index];
		outputSingleActive(msg, output);
	}

}
