/*
 * Base for single-input operators. The constructor creates a kickable "in" double jack and an
 * "out" double jack owned by this module, and each subclass supplies its operator symbol.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public abstract class UnaryOperatorModule extends MirerexModule
{
	protected InputDoubleJack input;
	protected OutputDoubleJack output;

	public UnaryOperatorModule(String help) {
		super(help);
		input = new InputDoubleJack(this, "in");
		input.setKickable( true );
		output = new OutputDoubleJack(this, "out");
	}

	public Jack getInput() {
		return input;
	}

	public OutputDoubleJack getOutput() {
		return output;
	}

	abstract public String getSymbol();
}
