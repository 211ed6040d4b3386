/*
 * Sets the two inputs of an adder, lets one tick run, and checks the output holds their sum within
 * 0.0001. tearDown asserts the shared context's open count is 1, so every startEngine was matched,
 * before stopping the engine.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

public class TestSetPort extends TestCase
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

	public void testSet()
	{
		AddUnit add1 = new AddUnit();
		add1.start();
		add1.inputA.set(0.1);
		add1.inputB.set(0.2);
		Synth.sleepForTicks(1);
		assertEquals("check output of adder", 0.3, add1.output.get(), 0.0001);
	}

	/**
	 * Same steps as testSet; under its own setUp and tearDown it shows a second engine start
	 * behaves like the first.
	 */
	public void testSetAgain()
	{
		AddUnit add1 = new AddUnit();
		add1.start();
		add1.inputA.set(0.1);
		add1.inputB.set(0.2);
		Synth.sleepForTicks(1);
		assertEquals("check output of adder", 0.3, add1.output.get(), 0.0001);
	}

}
