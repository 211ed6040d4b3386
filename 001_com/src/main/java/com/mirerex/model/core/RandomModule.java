/*
 * Outputs the input value times Math.random(), so input 10 gives a value from 0 up to just under
 * 10.
 */
package com.mirerex.model.core;

public class RandomModule extends UnaryOperatorModule {
	public RandomModule() {
		super("Random 0->in");
	}

	public void kick() {
		double value = input.getValue();
		value *= Math.random();
		passDoubleMessage(value, output);
	}

	public String getSymbol() {
		return "R";
	}
}
