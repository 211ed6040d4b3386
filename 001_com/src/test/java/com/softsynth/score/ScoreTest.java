/*
 * Checks the score model and player together: nested Sequence and Column elements, inherited
 * instruments and amplitudes, text parsed by ScoreParser, clock tempo changes, cloning and XML
 * persistence. RecordingClock moves time forward only when asked to sleep, so no test waits. The
 * recorder instrument writes each element as text, so a whole play order compares as one string.
 * One test plays on a live JSyn synthesizer to check that the score thread waits for synthesizer
 * time.
 */
package com.softsynth.score;

import static org.junit.Assert.*;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;

public class ScoreTest
{
	/** A clock that does not wait: sleeping moves its time on. */
	static class RecordingClock extends ScoreClock
	{
		double now;

		public double getRealTime()
		{
			return now;
		}

		public void sleepUntilRealTime( double realTime )
		{
			// max keeps time from going backward when the player sleeps until a time already
			// passed.
			now = Math.max( now, realTime );
		}
	}

	private List<String> played = new ArrayList<String>();
	// Records "value@time*gain" for notes and "r@time" for rests.
	private ScoreInstrument recorder = ( element, time, gain ) -> played.add( (element instanceof ScoreNote)
			? ((ScoreNote) element).getValue() + "@" + time + "*" + gain : "r@" + time );

	@Test
	public void testPlayThroughInheritedInstrumentAndAmplitude() throws InterruptedException
	{
		Score score = new Score();
		score.setInstrument( recorder );
		score.setAmplitude( 0.5 );
		score.add( new ScoreNote( 1.0, 60 ) );
		Column chord = new Column();
		// Amplitudes multiply down the tree: 0.5 from the score times 0.5 here gives 0.25 for the
		// chord's notes.
		chord.setAmplitude( 0.5 );
		chord.add( new ScoreNote( 2.0, 64 ) );
		Sequence run = new Sequence();
		run.add( new ScoreRest( 0.5 ) );
		run.add( new ScoreNote( 0.5, 67 ) );
		// The column's children start together at 11.0, and the sequence inside plays its rest and
		// then 67 at 11.5. The column lasts as long as its longest child, 2.0, so 72 starts at
		// 13.0 and the score ends at 14.0.
		chord.add( run );
		score.add( chord );
		score.add( new ScoreNote( 1.0, 72 ) );

		RecordingClock clock = new RecordingClock();
		clock.setTimeScale( 2.0 );
		ScorePlayer player = new ScorePlayer( clock );
		assertEquals( 14.0, player.play( score, 10.0 ), 1e-9 );
		assertEquals( "[60.0@10.0*0.5, 64.0@11.0*0.25, r@11.0, 67.0@11.5*0.25, 72.0@13.0*0.5]", played.toString() );
		// Two beats a second: the player waited until the end, score time 14, at 7 s.
		assertEquals( 7.0, clock.now, 1e-9 );
	}

	@Test
	public void testElementsAfterARestOfNoLengthStillPlay() throws InterruptedException
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( recorder );
		sequence.add( new ScoreRest( 0.0 ) );
		sequence.add( new ScoreNote( 1.0, 60 ) );
		sequence.add( new ScoreRest( 0.0 ) );
		sequence.add( new ScoreNote( 1.0, 62 ) );
		// Rests of no length still reach the instrument but move nothing: 62 starts at 1.0, right
		// after 60.
		assertEquals( 2.0, new ScorePlayer( new RecordingClock() ).play( sequence, 0.0 ), 1e-9 );
		assertEquals( "[r@0.0, 60.0@0.0*1.0, r@1.0, 62.0@1.0*1.0]", played.toString() );
	}

	@Test
	public void testPlayScoreText() throws InterruptedException
	{
		ScorePlayer player = new ScorePlayer( new RecordingClock() );
		// Trace from 2.0: 60 ends at 3.0. The [ ] group starts 64 and the { } group together at
		// 3.0; the { } group's rest of .5 puts 67 at 3.5, and the group ends at 5.5. The ( ) group
		// then plays 62 and 65.5 in turn and ends at 7.0, and the final rest ends at 8.0.
		double end = player.playScoreText( "60:1, [ 64:1 { r:.5 67:2 } ] ( 62:0.5 65.5:1 ) r:1", recorder, 2.0 );
		assertEquals( 8.0, end, 1e-9 );
		assertEquals( "[60.0@2.0*1.0, 64.0@3.0*1.0, r@3.0, 67.0@3.5*1.0, 62.0@5.5*1.0, 65.5@6.0*1.0, r@7.0]",
				played.toString() );
	}

	@Test
	public void testScoreThreadPlaysOnSynthesizerTime() throws InterruptedException
	{
		Synthesizer synth = JSyn.createSynthesizer();
		synth.start();
		JSynScoreClock clock = new JSynScoreClock( synth );
		List<Double> early = new ArrayList<Double>();
		Score score = new ScoreParser().parse( "60:0.1 [ 64:0.1 67:0.2 ] 72:0.1" );
		// Records how far ahead of synthesizer time each element arrives; a negative value means
		// it arrived late.
		score.setInstrument( ( element, time, gain ) -> early.add( time - synth.getCurrentTime() ) );
		// Starts 0.1 after the clock's present score time.
		double start = clock.getScoreTime() + 0.1;
		ScoreThread thread = new ScoreThread( score );
		thread.start( clock, start );
		thread.join( 2000 );
		assertEquals( 4, early.size() );
		// The first note is handed over at once; the player waits for the time of each next one.
		for( double e : early.subList( 1, 4 ) ) assertTrue( "played " + e + " s early", e <= 0.0 );
		// The elements span 0.4: 60 for 0.1, the column for its longer 0.2, then 72 for 0.1. The
		// thread must have run to that end.
		assertTrue( synth.getCurrentTime() >= start + 0.4 );
		synth.stop();
	}

	@Test
	public void testMalformedTextIsRejected()
	{
		// Each case pairs bad text with a part of the message the parser must give for it.
		String[][] cases = { { "60:1 64", "'64'" }, { "60:0", "more than 0" }, { "{ 60:1 [ 62:1 }", "'}'" },
				{ "[ 60:1", "closing ']'" },
				{ "60:1 ( ) 62:1", "Empty group before ')'" }, { "60:1 )", "')'" }, { "c:1", "'c:1'" } };
		for( String[] c : cases )
		{
			try
			{
				new ScoreParser().parse( c[0] );
				fail( "accepted " + c[0] );
			} catch( IllegalArgumentException e )
			{
				// The message is passed as the assert text, so a mismatch shows what was thrown.
				assertTrue( e.getMessage(), e.getMessage().contains( c[1] ) );
			}
		}
	}

	@Test
	public void testClockTempoAndReset()
	{
		RecordingClock clock = new RecordingClock();
		clock.now = 100.0;
		// reset(0.5) makes score time 0 fall half a clock unit after now, at 100.5.
		clock.reset( 0.5 );
		assertEquals( 100.5, clock.convertScoreTimeToRealTime( 0.0 ), 1e-9 );
		clock.setTimeScale( 2.0 );
		// Changing the scale keeps the present score time, still -0.5 at 100. Score time 3.0 is
		// 3.5 beats later, which at 2 beats a unit is 1.75 units later: 101.75.
		assertEquals( -0.5, clock.getScoreTime(), 1e-9 );
		assertEquals( 101.75, clock.convertScoreTimeToRealTime( 3.0 ), 1e-9 );
		clock.now = 104.5;
		clock.setTimeScale( 4.0 );
		// 4.5 units at 2 beats each move -0.5 to 8.5. At 4 beats a unit, 9.0 comes 0.125 later:
		// 104.625.
		assertEquals( 8.5, clock.getScoreTime(), 1e-9 );
		assertEquals( 104.625, clock.convertScoreTimeToRealTime( 9.0 ), 1e-9 );
	}

	@Test
	public void testCloneAndXMLRoundTripKeepValues() throws CloneNotSupportedException
	{
		Score score = new Score();
		Column column = new Column();
		column.setAmplitude( 0.7 );
		column.add( new ScoreNote( 1.0, 64 ) );
		column.add( new ScoreRest( 0.5 ) );
		score.add( column );
		score.add( new ScoreNote( 2.0, 62 ) );
		score.setInstrument( recorder );

		// The clone compares equal, yet changing a note inside its column makes it differ from the
		// original, so nested elements are copied too.
		Score copy = (Score) score.clone();
		assertEquals( score, copy );
		((ScoreNote) ((Column) copy.getElements().get( 0 )).getElements().get( 0 )).setValue( 65 );
		assertNotEquals( score, copy );
		// Durations take part in equality.
		assertNotEquals( new ScoreRest( 1.0 ), new ScoreRest( 2.0 ) );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder( out );
		encoder.writeObject( score );
		encoder.close();
		Score loaded = (Score) new XMLDecoder( new ByteArrayInputStream( out.toByteArray() ) ).readObject();
		score.setInstrument( null );
		assertEquals( score, loaded );
	}
}
