/*
 * Plays generated measures through ScorePlayer and ComposerThread into three recording
 * instruments, one each for lead, rhythm and drums, then checks the recorded notes. Each Recorder
 * keeps {time, pitch, gain, duration} rows. assertInChords maps each row's time to a four-beat
 * measure and that measure to a degree of the chord progression. FastClock makes real time run 20
 * times faster, so several measures play within one test.
 */
package com.softsynth.compose;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;

import org.junit.Test;

import com.softsynth.compose.swing.ComposerSynth;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreInstrument;
import com.softsynth.score.ScoreNote;
import com.softsynth.score.ScorePlayer;

public class ComposerTest
{
	/** Keeps {time, pitch (-1 for a rest), gain, duration} of each element played. */
	static class Recorder implements ScoreInstrument
	{
		/**
		 * Synchronized because ComposerThread adds rows from its own thread while the test reads
		 * the list sizes.
		 */
		List<double[]> played = Collections.synchronizedList( new ArrayList<double[]>() );

		public void play( com.softsynth.score.ScoreElement element, double time, double gain )
		{
			double pitch = (element instanceof ScoreNote) ? ((ScoreNote) element).getValue() : -1;
			played.add( new double[] { time, pitch, gain, ((com.softsynth.score.ScoreRest) element).getDuration() } );
		}
	}

	/** A wall clock running 20 times faster, so measures pass quickly. */
	static class FastClock extends ScoreClock
	{
		public double getRealTime()
		{
			// Nanoseconds times 20e-9 is seconds times 20, so one clock unit lasts 0.05 s.
			return System.nanoTime() * 20e-9;
		}

		public void sleepUntilRealTime( double realTime ) throws InterruptedException
		{
			// Converts clock units back to milliseconds at 50 ms a unit, so a gap of 2 units
			// sleeps 100 ms. max turns a time already passed into 0, since Thread.sleep rejects
			// negative values.
			Thread.sleep( Math.max( 0, (long) ((realTime - getRealTime()) * 50) ) );
		}
	}

	/**
	 * One recorder per part, in the order BasicComposer takes them.
	 */
	Recorder lead = new Recorder(), rhythm = new Recorder(), drums = new Recorder();

	// Fails unless each pitch is in the triad of the degree that the progression gives its measure.
	static void assertInChords( Scale scale, int[] progression, int firstMeasure, List<double[]> played )
	{
		for( double[] p : played )
		{
			// Rests are recorded with pitch -1 and have no chord to check.
			if( p[1] < 0 ) continue;
			// Four beats a measure: time 5.0 falls in measure 1 when firstMeasure is 0.
			int measure = (int) Math.floor( p[0] / 4.0 ) - firstMeasure;
			// The modulo repeats the progression, so measure 3 of {0, 4} uses degree 4.
			Scale triad = scale.createTriad( progression[measure % progression.length] );
			boolean found = false;
			// A difference that is a multiple of 12 accepts the triad's notes in any octave, below
			// as well as above, since -12 % 12 is 0 in Java.
			for( int i = 0; i < 3; i++ ) found |= ((int) p[1] - triad.get( i )) % 12 == 0;
			assertTrue( "pitch " + p[1] + " at " + p[0], found );
		}
	}

	@Test
	public void testMeasureHasDrumsChordsAndMelody() throws InterruptedException
	{
		BasicComposer composer = new BasicComposer( lead, rhythm, drums );
		Scale scale = Scale.createNaturalMinorScale( 50 );
		composer.setScale( scale );
		composer.setChordProgression( ChordProgressionFactory.create15() );
		ScorePlayer player = new ScorePlayer( new FastClock() );
		player.setAdvance( 1000.0 );
		// play returns the score time at which the measure ends, 4 beats after 0.
		assertEquals( 4.0, player.play( composer.nextElement(), 0.0 ), 1e-9 );
		// The melody of the first measure; the next one may develop it, keeping its pitches.
		List<double[]> melody = new ArrayList<double[]>( lead.played );
		assertEquals( 8.0, player.play( composer.nextElement(), 4.0 ), 1e-9 );

		// Six drum hits over the two measures; the rows at times 0 and 2 differ in gain, 4 against
		// 1.
		assertEquals( 6, drums.played.size() );
		assertArrayEquals( new double[] { 0, 60, 4, 1 }, drums.played.get( 0 ), 1e-9 );
		assertArrayEquals( new double[] { 2, 60, 1, 1 }, drums.played.get( 2 ), 1e-9 );
		// One triad a beat, each 0.7 times as loud as the one before.
		assertEquals( 24, rhythm.played.size() );
		// Row 9 is the first note of the fourth beat's triad, at 3 notes a beat, and its gain is
		// 0.7^3 = 0.343.
		assertArrayEquals( new double[] { 3, 50, 0.343, 1 }, rhythm.played.get( 9 ), 1e-9 );
		// Row 12 opens the second measure: the gain is back to 1, and its lowest pitch, 52, is the
		// first note of createTriad(4) in the next test.
		assertArrayEquals( new double[] { 4, 52, 1, 1 }, rhythm.played.get( 12 ), 1e-9 );
		assertInChords( scale, new int[] { 0, 4 }, 0, rhythm.played );
		assertInChords( scale, new int[] { 0 }, 0, melody );
		double length = 0;
		for( double[] p : melody ) length += p[3];
		// The melody's durations add up to exactly one four-beat measure.
		assertEquals( 4.0, length, 1e-9 );
	}

	@Test
	public void testScaleTriadsWrapOctavesAndWeightsPickIndices()
	{
		Scale triad = Scale.createNaturalMinorScale( 50 ).createTriad( 4 );
		int[] pitches = new int[6];
		for( int i = 0; i < 6; i++ ) pitches[i] = triad.get( i );
		// Indices 3 to 5 repeat the triad one octave, 12, higher.
		assertArrayEquals( new int[] { 52, 57, 60, 64, 69, 72 }, pitches );
		WeightedProbabilities weights = new WeightedProbabilities( new double[] { 1, 3, 0 } );
		// The weights 1, 3 and 0 give cumulative bounds of 0.25 and 1.0: 0.2 picks index 0, and
		// 0.25 itself already picks index 1.
		assertEquals( 0, weights.nextIndex( 0.2 ) );
		assertEquals( 1, weights.nextIndex( 0.25 ) );
		assertEquals( 1, weights.nextIndex( 0.99 ) );
		// A random progression starts with I.
		assertEquals( 0, ChordProgressionFactory.createRandom().get( 0 ) );
	}

	@Test
	public void testThreadPlaysMeasuresWithTheControlsShown() throws InterruptedException
	{
		FastClock clock = new FastClock();
		BasicComposer composer = new BasicComposer( lead, rhythm, drums );
		ComposerThread thread = new ComposerThread( clock, composer, new ComposerSynth() );
		// 120 beats a minute at once, and the chords I IV.
		assertEquals( 0.5, clock.convertScoreTimeToRealTime( 1 ) - clock.convertScoreTimeToRealTime( 0 ), 1e-4 );
		ComboBoxModel<Scale> scales = thread.getScaleModel();
		// The model's second scale; the chord check below expects natural minor from 48 with the
		// chords {0, 3}.
		scales.setSelectedItem( scales.getElementAt( 1 ) );
		thread.start();
		long end = System.currentTimeMillis() + 5000;
		while( (drums.played.size() < 9) && (System.currentTimeMillis() < end) ) Thread.sleep( 10 );
		thread.stop();
		int played = drums.played.size();
		assertTrue( played >= 9 );
		assertInChords( Scale.createNaturalMinorScale( 48 ), new int[] { 0, 3 }, 0, rhythm.played );
		// After stop, a further 200 ms (four clock units) must add no more hits.
		Thread.sleep( 200 );
		assertEquals( "nothing plays after Stop", played, drums.played.size() );
	}
}
