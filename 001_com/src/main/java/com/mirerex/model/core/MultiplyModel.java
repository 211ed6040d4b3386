/*
 * Binary operator module whose kick multiplies the two input values and passes the product on
 * output, shown as *.
 */
package com.mirerex.model.core;

public class MultiplyModel extends BinaryOperatorModule {

	public MultiplyModel() {
		super("Multiply A*B");
	}

	@Override
	public void kick() {
		double value = inputA.getValue() * inputB.getValue();
		passDoubleMessage(value, output);
	}
	@Override
	public String getSymbol() {
		return "*";
	}

}
