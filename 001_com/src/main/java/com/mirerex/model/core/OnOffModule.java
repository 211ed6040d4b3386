/*
 * Base module with two double output jacks, on and off; sendOnMessage and sendOffMessage pass a
 * given value on one or the other.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class OnOffModule extends MirerexModule {
	protected OutputDoubleJack onJack;
	protected OutputDoubleJack offJack;

	public OnOffModule(String help) {
		super(help);
		onJack = new OutputDoubleJack(this, "on");
		offJack = new OutputDoubleJack(this, "off");
	}

	public void sendOnMessage(double value) {
		passDoubleMessage(value, onJack);
	}

	public void sendOffMessage(double value) {
		passDoubleMessage(value, offJack);
	}

}
