/*
 * Binary operator that, when kicked, sends input A's value minus input B's value to the output
 * jack.
 */
package com.mirerex.model.core;

public class SubtractModule extends BinaryOperatorModule
{
	public SubtractModule()
	{
		super("Subtract A-B");
	}

	public void kick()
	{

		double subtraction = inputA.getValue() - inputB.getValue();
		passDoubleMessage( subtraction, output );
	}

	@Override
	public String getSymbol() {
		return "-";
	}

}
