/*
 * Has one kickable "set" input with a range of -1e6 to 1e6; kick does nothing, so the display
 * comes from the matching view.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Display the current value.
 */
public class ShowModule extends MirerexModule {
	private InputDoubleJack inputSet;

	public ShowModule() {
		super("Display input value.");
		inputSet = new InputDoubleJack(this, "set");
		inputSet.setKickable(true);

		inputSet.setMin(-1e6);
		inputSet.setMax(1e6);
	}

	public void kick() {
	}
}
