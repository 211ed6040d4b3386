/*
 * Checks that a multiply unit's output still reads 0.0 right after its inputs are set, and reads
 * a*b, 0.21, within 0.001 once one tick has run. tearDown asserts balanced engine starts and stops
 * before stopping the engine.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

public class TestSimpleUnits extends TestCase
{
	@Override
	protected void setUp() throws Exception
	{
		Synth.startEngine(4);
	}

	@Override
	protected void tearDown() throws Exception
	{
		// Check for leaks in the number of open's and close's.
		assertEquals("Calls to startEngine/stopEngine not balanced.", 1,
				Synth.getSharedContext().getOpenCount());
		Synth.stopEngine();
	}

	public void testMultiply()
	{
		MultiplyUnit multUnit = new MultiplyUnit();
		multUnit.start();

		final double a = 0.7;
		final double b = 0.3;
		final double c = a * b;
		multUnit.inputA.set(a);
		multUnit.inputB.set(b);

		double answer = multUnit.output.get();
		// No tick has processed the new inputs yet, so the output must still be exactly zero.
		assertEquals("mult before sleep", 0.0, answer);
		Synth.sleepForTicks(1);

		answer = multUnit.output.get();
		assertEquals("mult after sleep", c, answer, 0.001);
	}
}
