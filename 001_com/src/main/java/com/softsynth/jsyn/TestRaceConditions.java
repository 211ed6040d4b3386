/*
 * Stress test in which Java threads keep building and starting small circuits while the synthesis
 * engine runs, to expose races on shared data. Each BangOnCircuit thread calls checkCircuit in a
 * loop until its volatile go flag is cleared, then sets passed. An exception thrown out of
 * checkCircuit ends run before passed is set, so the tests detect a failure by reading passed
 * after join. setUp starts the engine and tearDown stops it, so each test runs on a freshly
 * started engine.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

/**
 * Check for race conditions in which the synthesis thread and a Java
 * thread access the same data.
 */
public class TestRaceConditions extends TestCase
{

	@Override
	protected void setUp() throws Exception
	{
		Synth.startEngine(0);
	}

	@Override
	protected void tearDown() throws Exception
	{
		Synth.stopEngine();
	}

	class SimpleCircuit extends SynthCircuit
	{
		AddUnit adder;
		EnvelopePlayer envPlayer = new EnvelopePlayer();
		SynthInput a;
		SynthInput b;
		SynthOutput output;
		SynthOutput envOutput;
		SynthEnvelopeQueue envelopePort;

		public SimpleCircuit()
		{
			add(adder = new AddUnit());
			add(envPlayer = new EnvelopePlayer());

			addPort(a = adder.inputA, "A");
			addPort(b = adder.inputB, "B");
			addPort(output = adder.output);
			addPort(envOutput = envPlayer.output);
			addPort(envelopePort = envPlayer.envelopePort);
		}
	}

	class BangOnCircuit extends Thread
	{
		volatile boolean go = true;
		boolean passed = false;

		@Override
		public void run()
		{
			while (go)
			{
				checkCircuit();
			}
			passed = true;
		}
	}

	public void checkCircuit()
	{
		// Instantiate circuit.
		SimpleCircuit circuit = new SimpleCircuit();

		// create an envelope that ramps up
		final double dur = 75.0 /
				Synth.getFrameRate();              // 75
																																							// frames
		final
		double[] data = {dur, 0.7, dur, 0.3};
		// Pairs are duration then level, so the envelope goes to 0.7 and then to 0.3, each segment
		// taking dur seconds, which is the time 75 frames take at the engine's frame rate.
		SynthEnvelope envelope = new SynthEnvelope(data);

		circuit.a.set(3.0);
		circuit.b.set(4.0);

		circuit.envelopePort.queue(envelope, 0, 1);
		circuit.start();

		// cause GC sometimes.
		if (Math.random() < 0.2)
		{
			// Forcing collection on about one call in five lets earlier circuits be reclaimed
			// while the engine may still touch them, which is the race being probed.
			Runtime.getRuntime().gc();
		}
	}

	public void testOneThread()
	{
		BangOnCircuit banger = new BangOnCircuit();
		banger.start();
		try
		{
			Thread.sleep(1000);
			// Clearing go lets the loop finish its current checkCircuit and then set passed; join
			// waits at most 500 ms, so a thread that is still running or died by exception leaves
			// passed false and fails the assertion.
			banger.go = false;
			banger.join(500);
			assertTrue("Banger ended with exception. Did not set passed to true.", banger.passed);
		} catch (InterruptedException e)
		{
		}
	}

	public void checkManyThreads(int numThreads)
	{
		// make a bunch
		BangOnCircuit[] bangers = new BangOnCircuit[numThreads];
		for (int i = 0; i < numThreads; i++)
		{
			bangers[i] = new BangOnCircuit();
			bangers[i].start();
		}
		try
		{
			// All flags are cleared before any join, so the threads wind down together, and each
			// join then waits at most one second.
			Thread.sleep(5000);
			for (int i = 0; i < numThreads; i++)
			{
				bangers[i].go = false;
			}
			// Join all so we can check flag.
			for (int i = 0; i < numThreads; i++)
			{
				bangers[i].join(1000);
				assertTrue("Banger ended with exception. Did not set passed to true.", bangers[i].passed);
			}
		} catch (InterruptedException e)
		{
		}
	}

	public void testManyThreads()
	{
		checkManyThreads(50);
	}
}
