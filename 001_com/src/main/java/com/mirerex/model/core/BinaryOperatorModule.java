/*
 * Creates the shared jacks for two-operand modules. A is kickable, so a message there runs the
 * subclass's kick. B only stores a value for the next kick. Subclasses compute a result from both
 * values and send it to output.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Base class for modules that take two inputs and write one output.
 * 
 */
public abstract class BinaryOperatorModule extends MirerexModule {
	protected InputDoubleJack inputA;
	protected InputDoubleJack inputB;
	protected OutputDoubleJack output;

	public BinaryOperatorModule( String help ) {
		super( help );
		inputA = new InputDoubleJack( this, "A" );
		inputA.setKickable( true );

		inputB = new InputDoubleJack( this, "B" );

		output = new OutputDoubleJack( this, "out" );
	}

	public Jack getInputA() {
		return inputA;
	}

	public Jack getInputB() {
		return inputB;
	}

	public OutputDoubleJack getOutput() {
		return output;
	}

	public abstract String getSymbol();
}
