/*
 * Adds the last values of A and B each time A is kicked and passes the sum out.
 */
package com.mirerex.model.core;

/**
 * Add two numbers.
 *
 */
public class AddModule extends BinaryOperatorModule {

	public AddModule() {
		super("Add A+B");
	}


	@Override
	public void kick() {
		double sum = inputA.getValue() + inputB.getValue();
		passDoubleMessage(sum, output);

	}

	@Override
	public String getSymbol() {
		return "+";
	}

}
