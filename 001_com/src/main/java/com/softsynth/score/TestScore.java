/*
 * JUnit tests that drive ScorePlayer with a clock that never really sleeps, so a whole score plays
 * at once. Each test note checks the score time at which it is started and counts its start. The
 * test then compares that count with the number of starts the structure should make. The cases
 * cover a Score, a Column, a Column inside a Sequence, one Sequence added twice to a Column, a
 * ScoreQueue, and cloning.
 */
package com.softsynth.score;

import java.util.List;

import junit.framework.TestCase;

public class TestScore extends TestCase {
	/**
	 * Each AssertiveScoreNote start adds one here, and each test sets it to zero before playing.
	 */
	int numStarted;
	/**
	 * Each new test note takes the next pitch value. Tests reset this first so the values repeat
	 * from run to run.
	 */
	int lastPitch = 40;
	
	/**
	 * This is an inner, non-static class so that it can update numStarted and lastPitch in the
	 * enclosing test.
	 */
	class AssertiveScoreNote extends ScoreNote {
		
		double expectedTime;
		
		public AssertiveScoreNote( double duration, double expectedTime )
		{
			super( duration );
			setValue( lastPitch++ );
			this.expectedTime = expectedTime;		
		}
		
		/**
		 * The one number serves as both the duration and the expected start time.
		 */
		public AssertiveScoreNote( double time )
		{
			this( time, time );
		}
		
		@Override
		public ScoreElementPlayer start( ScoreElementPlayer parent, double scoreTime )
		{
			numStarted++;
			// A wrong start time fails inside play, which ends the test at once.
			TestScore.assertEquals( expectedTime, scoreTime, 0.01 );
			return super.start(parent, scoreTime);
		}

	}
	
	/**
	 * Sleeping only stores the requested real time, and getRealTime returns that stored time. The
	 * clock therefore seems to reach every target at once, without waiting.
	 */
	class NoWaitClock extends ScoreClock
	{

		double lastTime;
		
		@Override
		public double getRealTime() {
			return lastTime;
		}
		
		@Override
		public void sleepUntilRealTime(double realTime)
				throws InterruptedException {
			lastTime = realTime;
		}		
	}
	
	
	public void checkSequence( double startTime ) throws InterruptedException {

		lastPitch = 50;
		
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();
		ScorePlayer player = new ScorePlayer( new NoWaitClock() );
		Score score = new Score();
		
		score.setInstrument( instrument );
		// The expected times assume each note follows the one before: 0, then 0+1=1, 1+1=2, and
		// 2+0.5=2.5. With startTime 3.7 they become 3.7, 4.7, 5.7 and 6.2.
		score.add( new AssertiveScoreNote( 1.0, startTime +  0.0 ) );
		score.add( new AssertiveScoreNote( 1.0, startTime +  1.0 ) );
		score.add( new AssertiveScoreNote( 0.5, startTime +  2.0 ) );
		score.add( new AssertiveScoreNote( 1.0, startTime +  2.5 ) );

		numStarted = 0;
		player.play( score, startTime );
		assertEquals( "all notes started", 4, numStarted );
	}
	
	public void testSequence() throws InterruptedException {
		checkSequence( 0.0 );	
		checkSequence( 3.7 );	
	}
	
	public void checkColumn( double startTime ) throws InterruptedException {
		lastPitch = 40;
		
		ScorePlayer player = new ScorePlayer( new NoWaitClock() );
		Column column = new Column();
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();
		column.setInstrument( instrument );
		// All members of the column are expected to start together at startTime, whatever their
		// durations.
		column.add( new AssertiveScoreNote( 0.5, startTime ) );
		column.add( new AssertiveScoreNote( 1.0, startTime ) );
		column.add( new AssertiveScoreNote( 0.7, startTime ) );

		numStarted = 0;
		player.play( column, startTime );
		assertEquals( "all notes started", 3, numStarted );
	}
	
	public void testColumn() throws InterruptedException {
		checkColumn( 0.0 );	
		checkColumn( 0.9 );	
	}
	
	public void testColumnInSequence() throws InterruptedException {
		lastPitch = 40;
		
		ScorePlayer player = new ScorePlayer( new NoWaitClock() );
		Column column = new Column();
		Sequence sequence = new Sequence();
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();
		sequence.setInstrument( instrument );
		sequence.add( new AssertiveScoreNote( 1.0, 0.0 ) );
		// The chord follows the first note, which lasts 1.0. The last note expects 2.0, which is
		// the chord's start plus its longest member, 1.0.
		double chordTime = 1.0;
		column.add( new AssertiveScoreNote( 0.4, chordTime ) );
		column.add( new AssertiveScoreNote( 1.0, chordTime ) );
		column.add( new AssertiveScoreNote( 0.5, chordTime ) );
		sequence.add( column );
		sequence.add( new AssertiveScoreNote( 1.0, 2.0 ) );

		numStarted = 0;
		player.play( sequence, 0.0 );
		assertEquals( "all notes started", 5, numStarted );
	}
	
	public void testParallelSequence() throws InterruptedException {
		lastPitch = 40;
		ScorePlayer player = new ScorePlayer( new NoWaitClock() );
		Sequence seq = new Sequence();
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();
		seq.setInstrument( instrument );

		double time = 0.0;
		seq.add( new AssertiveScoreNote( 1.0, time +  0.0 ) );
		seq.add( new AssertiveScoreNote( 1.0, time +  1.0 ) );
		seq.add( new AssertiveScoreNote( 0.5, time +  2.0 ) );
		seq.add( new AssertiveScoreNote( 1.0, time +  2.5 ) );

		Column column = new Column();
		// The same Sequence is added twice. Each start builds its own SequencePlayer, so both
		// copies play side by side and every note starts twice, giving 8 starts.
		column.add( seq );
		column.add( seq );

		numStarted = 0;
		player.play( column, time );
		assertEquals( "all notes started", 8, numStarted );
	}
	
	public void testQueue() throws InterruptedException {
		lastPitch = 40;
		
		ScorePlayer player = new ScorePlayer( new NoWaitClock() );
		ScoreQueue queue = new ScoreQueue();
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();
		queue.setInstrument( instrument );
		double time = 0.0;
		// The queue player polls and removes each element as it starts it, so after play the queue
		// is empty.
		queue.add( new AssertiveScoreNote( 1.0, time +  0.0 ) );
		queue.add( new AssertiveScoreNote( 1.0, time +  1.0 ) );
		queue.add( new AssertiveScoreNote( 0.5, time +  2.0 ) );
		queue.add( new AssertiveScoreNote( 1.0, time +  2.5 ) );

		numStarted = 0;
		player.play( queue, time );
		assertEquals( "all notes started", 4, numStarted );
	}
	
	/** Make sure that ScoreElement.clone() works properly for that object and its children. */
	public void testClone() throws CloneNotSupportedException
	{
		PrintingScoreInstrument instrument = new PrintingScoreInstrument();

		ScoreNote n1 = new ScoreNote( 1.5 );
		n1.setValue( 14.5 );
		n1.setInstrument( instrument );
		ScoreNote n2 = (ScoreNote) n1.clone();
		assertEquals( "cloned duration", n1.getDuration(), n2.getDuration() );
		assertEquals( "cloned value", n1.getValue(), n2.getValue() );
		
		Sequence seq1 = new Sequence();
		seq1.add( new ScoreNote( 0.5 ) );
		// n1 is changed after being cloned into n2 and before it is added to seq1. The loop below
		// compares seq1 only with its own clone.
		n1.setValue( 9.3 );
		seq1.add( n1 );
		Sequence seq2 = (Sequence) seq1.clone();
		
		int n = seq1.size();

		List<ScoreElement> el1 = seq1.getElements();
		List<ScoreElement> el2 = seq2.getElements();
		for( int i=0; i<n; i++ )
		{
			ScoreElement e1 = el1.get(i);
			ScoreElement e2 = el2.get(i);
			// Each child in the clone must be a separate object that is still equal to its source,
			// so the clone copies the children too.
			assertTrue( "not ==", e1 != e2 );
			assertTrue( "equals()", e1.equals(e2) );
			assertEquals( "cloned amplitude", e1.getAmplitude(), e2.getAmplitude() );		
		}
	}
}
