/*
 * Module inside a patch whose kickable input, named input, feeds an output jack it creates on the
 * parent PatchModule when added, named after this module; kick forwards the input's last message
 * there. Removal deletes that jack from the parent, and setName renames it to match.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;

/**
 * Jack on a patch that connects to something outside the patch.
 *
 */
public class OutputJackModule extends ExternalJackModule {
	private InputDoubleJack input;
	OutputDoubleJack output;

	public OutputJackModule() {
		super("Jack that connects outside the patch.");
		this.input = new InputDoubleJack(this, "input");
		input.setKickable(true);
	}

	public void addedToPatch(PatchModule parent) {
		super.addedToPatch(parent);
		this.output = new OutputDoubleJack(parent, getName());
	}

	@Override
	public void removedFromPatch() {
		getParent().removeJack(output);
		super.removedFromPatch();
	}

	@Override
	public void kick() {
		PatchMessage msg = input.getLastMessage();
		output.passMessage(msg);
	}
	
	@Override
	public void setName(String name) {
		super.setName(name);
		if (output != null) output.setName(name);
	}
}
