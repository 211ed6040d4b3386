/*
 * Divides A by B each time A is kicked; B defaults to 1.0, so an unset divisor passes A through
 * unchanged.
 */
package com.mirerex.model.core;

public class DivideModel extends BinaryOperatorModule {

	public DivideModel() {
		super("Divide A/B");
		inputB.setValue(1.0);
	}


	@Override
	public void kick() {
		double value = inputA.getValue() / inputB.getValue();
		passDoubleMessage(value, output);
	}

	@Override
	public String  getSymbol() {
		return "/";
	}

}
