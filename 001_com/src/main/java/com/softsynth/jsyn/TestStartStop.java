/*
 * Checks that a unit computes only while it is running, and that its last output persists after it
 * stops. A unit can stop through stop(), through a stop scheduled for a tick, or through an engine
 * restart. Each test starts the engine with Synth.startEngine(4), builds units, and waits whole
 * ticks with Synth.sleepForTicks. The tests compare single outputs within 0.0001 or hand a whole
 * signal to SignalChecker. Synth.stopEngine runs in a finally block.
 */
package com.softsynth.jsyn;

import junit.framework.TestCase;

/**
 * Junit test for starting and stopping a unit.
 *
 */

public class TestStartStop extends TestCase {
	
	public void testStartStop() {
		try
		{
			Synth.startEngine( 4 );
		
			AddUnit add1 = new AddUnit();
			add1.inputA.set( 0.1 );
			add1.inputB.set( 0.2 );
		
			// Check that it does not run until we start it.
			Synth.sleepForTicks( 1 );
			// The inputs are set but the unit was never started, so after a tick its output is
			// still 0.0.
			assertEquals( "unit not yet running", (0.0), add1.output.get(), 0.0001 );
		
			// Check that it calculates something after we start it.
			add1.start();
			Synth.sleepForTicks( 1 );
			// After start and one tick, the output is 0.1 + 0.2 = 0.3.
			assertEquals( "unit running", (0.3), add1.output.get(), 0.0001 );
		
			// Check that it does not change after we stop it.
			add1.stop();
			// These new inputs would give 0.9 if the unit were still running; the expected 0.3
			// shows it is not.
			add1.inputA.set( 0.4 );
			add1.inputB.set( 0.5 );
			Synth.sleepForTicks( 1 );
			assertEquals( "unit stopped so should still have old output", (0.3), add1.output.get(), 0.0001 );
		} finally {
			Synth.stopEngine();
		}
	}

	public void testFlatOutput() {
		Synth.startEngine( 4 );
		
		final	short[]	image = {
						(short)2913,
						(short)5825,
						(short)8738,
						(short)11650,
						(short)14563,
						(short)17476,
						(short)20388,
						(short)23301,
						(short)26214,
						(short)29126,
						(short)32039,
						(short)30583,
						(short)27670,
						(short)24757,
						(short)21845,
						(short)18932,
						(short)16019,
						(short)13107,
						(short)10194,
						(short)7282,
						(short)4369,
						(short)1456,
						(short)-1455,
						(short)-4368,
						(short)-7281,
						(short)-10193,
						(short)-13106,
						(short)-16018,
						(short)-18931,
						(short)-21844,
						(short)-24756,
						(short)-27669,
						(short)-30582,
						(short)-32038,
						(short)-29125,
						(short)-26213,
						(short)-23300,
						(short)-20387,
						(short)-17475,
						(short)-14562,
						(short)-11649,
						(short)-8737,
						(short)-5824,
						(short)-2912,
						(short)0,
						(short)2913,
						(short)5825,
						(short)8738,
						(short)11650,
						(short)14563,
						(short)17476,
						(short)20388,
						(short)23301,
						(short)26214,
						(short)29126,
						(short)32039,
						(short)30583,
						(short)27670,
						(short)24757,
						(short)21845,
						(short)18932,
						(short)16019,
						(short)13107,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194,
						(short)10194, (short)10194, (short)10194, (short)10194, (short)10194
					};
		
		try
		{
			TriangleOscillator osc1 = new TriangleOscillator();
			TriangleOscillator osc2 = new TriangleOscillator();
		
			// Dividing the frame rate by 45 gives a period of 45 frames, so the image rises from
			// 2913 and returns to 0 at its 45th entry. This lets the waveform show before the stop
			// flattens it.
			double freq = Synth.getFrameRate() / 45.0; // so we can see it before it flattens out
			osc1.frequency.set(freq);
			osc2.frequency.set(freq);
		
			// Two ticks' worth of frames, so the check spans both sides of the scheduled stop.
			final int SAMPLE_SIZE = Synth.getFramesPerTick() * 2;
		
			int now = Synth.getTickCount();
		
			// stop in the middle
			osc1.stop(now + 1);
			// Both oscillators are told to stop at the next tick (now + 1), so part of the checked
			// span comes after the stop. The image's long tail of 10194 values is that held level.
			osc2.stop(now + 1);
		
			// check that flat continues after stopping
			SignalChecker checker = new SignalChecker();
			// Hands both oscillators, image and SAMPLE_SIZE to checkUnits, using a checker built
			// with the no-argument constructor.
			checker.checkUnits(osc1, osc2, image, SAMPLE_SIZE);
		} finally {
			Synth.stopEngine();
		}
	}
	
	public void testDoubleRun() {
		try
		{
			Synth.startEngine( 4 );
		
			AddUnit add1 = new AddUnit();
		
			// The unit is started before its inputs are set; one tick later the output is 0.4 +
			// 0.5 = 0.9.
			add1.start( );
		
			add1.inputA.set( 0.4 );
			add1.inputB.set( 0.5 );
		
			// Check that it calculates something after we start it.
			Synth.sleepForTicks( 1 );
			assertEquals( "unit running", (0.4 + 0.5), add1.output.get(), 0.0001 );

			Synth.stopEngine();
		
			// The engine restarts while add1 is still marked as started from the previous run.
			Synth.startEngine( 4 );
		
			add1.inputA.set( 0.2 );
			add1.inputB.set( 0.1 );

			Synth.sleepForTicks( 1 );
			// The inputs now sum to 0.3, but the expected output is still 0.9, so the unit must
			// not run again after the engine restarts.
			assertEquals( "unit stopped so should still have old output", (0.4 + 0.5), add1.output.get(), 0.0001 );
		} finally {
			// Balances the second startEngine. If an assertion fails before the restart, this is
			// the only stop for the first start.
			Synth.stopEngine();
		}
	}
	
}
