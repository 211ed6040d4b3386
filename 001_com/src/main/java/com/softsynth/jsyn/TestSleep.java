package com.softsynth.jsyn;

import junit.framework.TestCase;

/**
 * Junit test for sleeping.
 *
 */

public class TestSleep extends TestCase {

	public void testNonRealSleep() {
		try
		{
			Synth.startEngine( 4 );
			checkSleepSequence();
		} finally {
		    // Make sure engine is stopped even if test fails.
			Synth.stopEngine();
		}
	}
	
	public void testRealSleep() {
		try
		{
			Synth.startEngine( 0 );
			checkSleepSequence();
		} finally {
		    // Make sure engine is stopped even if test fails.
			assertEquals( "Calls to startEngine/stopEngine not balanced.", 1, Synth.getSharedContext().getOpenCount() );
			Synth.stopEngine();
		}
	}
		
	private void checkSleepSequence() {
		Synth.sleepForTicks( 500 );
		// Short, medium and long waits all share the same 80-tick lateness bound.
		checkBasicSleep( 2 );
		checkBasicSleep( 40 );
		checkBasicSleep( 200 );
	}
	
	/**
	 * Set alarm relative to current time then wait for it to wake up.
	 * Make sure it wakes up within a reasonable time.
	 * @param duration number of ticks to sleep
	 */
	private void checkBasicSleep( int duration ) {
		// Allowed lateness in ticks. Starting at tick 1000 with a duration of 40, the alarm is
		// 1040, and any wake from tick 1040 to 1119 passes.
		int maxLazy = 80;
		int startTick = Synth.getTickCount();
		int alarmTime = startTick + duration;
		Synth.sleepUntilTick( alarmTime );
		int wakeTime = Synth.getTickCount();
		System.out.println( "duration = " + duration + ", alarm at " + alarmTime + ", woke at " + wakeTime );
		assertTrue( "sleep for a while", wakeTime >= alarmTime );
		assertTrue( "don't sleep too long, duration = " + duration, wakeTime < (alarmTime + maxLazy) );		
	}
}
