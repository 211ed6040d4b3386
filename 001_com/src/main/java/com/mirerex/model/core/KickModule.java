/*
 * Module with one double output named out; each kick passes the value 0.0 on it as a plain
 * trigger.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class KickModule extends MirerexModule {

	private OutputDoubleJack output;
	
	public KickModule() {
		super("Just send a kick.");
		this.output = new OutputDoubleJack(this, "out");
	}
	
	@Override
	public void kick() {
		passDoubleMessage(0.0, output);
	}
}
