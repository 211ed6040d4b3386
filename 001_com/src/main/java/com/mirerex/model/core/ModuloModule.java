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
		// Math.round rounds negatives too; floorMod keeps them in range, e.g. -1.2 gives -1 mod 4
		// = 3, and 5.6 with length 4 gives 6 mod 4 = 2.
		int index = Math.floorMod((int) Math.round(input.getValue()), length);
		OutputDoubleJack output = outputs[index];
		outputSingleActive(msg, output);
	}

}
