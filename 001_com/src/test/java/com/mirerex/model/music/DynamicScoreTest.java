/*
 * Exercises a just-intonation track through the real editor view, player and XML saver. A clock
 * that never waits and a recording instrument turn each played note into "on pitch@time" or
 * "off@time" text, so the whole playback can be compared as one string. makeTrack builds notes
 * whose frequencies come from a basis note and a ratio. encode and decode pass objects through
 * XMLEncoder and XMLDecoder. assertSameNotes checks that the copies keep their values and that
 * their basis links point into the copied list, not back at the originals.
 */
package com.mirerex.model.music;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

import com.mirerex.apps.DynamicScoreApplet;
import com.softsynth.score.Score;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreElement;
import com.softsynth.score.ScorePlayer;

/** The dynamic score applet's jobs, through its track, notes, editor view and instrument. */
public class DynamicScoreTest
{
	/**
	 * Filled by the instrument below in call order; JUnit builds a new test instance per test, so
	 * each test starts with an empty list.
	 */
	private List<String> played = new ArrayList<String>();

	/** A clock that does not wait. */
	private ScoreClock clock = new ScoreClock()
	{
		// Returns zero, and the sleep below returns at once, so ScorePlayer.play runs with no real
		// delay.
		public double getRealTime()
		{
			return 0.0;
		}

		public void sleepUntilRealTime( double realTime )
		{
		}
	};

	/** Records "on pitch@time" and "off@time" as the applet's instrument schedules them. */
	private DynamicScoreInstrument instrument = new DynamicScoreInstrument( clock, null )
	{
		public void noteOn( byte noteID, double frequency, double amplitude, double scoreTime )
		{
			// The pitch is recovered by building a throwaway note from the frequency, then rounded
			// so the expected text can use whole pitch numbers.
			played.add( "on " + Math.round( new DynamicNote( frequency ).getPitch() ) + "@" + scoreTime );
		}

		public void noteOff( byte noteID, double frequency, double amplitude, double scoreTime )
		{
			played.add( "off@" + scoreTime );
		}
	};

	/** Three notes, the last two a fifth and a third above the first. */
	private DynamicTrack makeTrack()
	{
		DynamicTrack track = new DynamicTrack();
		DynamicNote root = new DynamicNote( 440.0 );
		// The frequency follows from the basis: 440 * 3 / 2 = 660 Hz.
		DynamicNote fifth = new DynamicNote( root, 3, 2 );
		fifth.setTime( 1.0 );
		fifth.setOnTime( 0.75 );
		// 440 * 5 / 4 = 550 Hz, the value the paste test expects this note to keep after it loses
		// its basis.
		DynamicNote third = new DynamicNote( root, 5, 4 );
		third.setTime( 2.0 );
		track.add( root );
		track.add( fifth );
		track.add( third );
		return track;
	}

	private static byte[] encode( Object object )
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder( out );
		encoder.writeObject( object );
		// Closing flushes the buffered XML document; reading the bytes before this would give
		// incomplete output.
		encoder.close();
		return out.toByteArray();
	}

	private static Object decode( byte[] xml )
	{
		XMLDecoder decoder = new XMLDecoder( new ByteArrayInputStream( xml ) );
		Object object = decoder.readObject();
		decoder.close();
		return object;
	}

	/** Same times, lengths, frequencies and ratios, and each basis is the copy of the original's. */
	private static void assertSameNotes( List<? extends ScoreElement> expected, List<? extends ScoreElement> actual )
	{
		assertEquals( expected.size(), actual.size() );
		for( int i = 0; i < expected.size(); i++ )
		{
			DynamicNote note = (DynamicNote) expected.get( i );
			DynamicNote copy = (DynamicNote) actual.get( i );
			assertNotSame( note, copy );
			assertEquals( note.getTime(), copy.getTime(), 0.0 );
			assertEquals( note.getOnTime(), copy.getOnTime(), 0.0 );
			assertEquals( note.getFrequency(), copy.getFrequency(), 1e-9 );
			assertEquals( note.getNumerator() + "/" + note.getDenominator(), copy.getNumerator() + "/" + copy.getDenominator() );
			// indexOf finds the original's basis among the expected notes; -1 means it lies
			// outside them, and then the copy must have no basis.
			int basis = expected.indexOf( note.getBasis() );
			// The copy's basis must be the very copy at that index, which proves the links were
			// rebuilt within the copied set.
			assertSame( (basis < 0) ? null : actual.get( basis ), copy.getBasis() );
		}
	}

	@Test
	public void testNotesAddedOutOfOrderPlayInTimeOrderWithTheirLengths() throws InterruptedException
	{
		DynamicTrack track = new DynamicTrack();
		track.setInstrument( instrument );
		DynamicIntonationTrackView view = new DynamicIntonationTrackView( track );
		// Adds on empty space, as a click in Add mode does; times and pitches are quantized.
		for( double[] timePitch : new double[][] { { 2.1, 64.2 }, { 0.0, 60.0 }, { 1.0, 67.0 } } )
		{
			// Each point is (time, pitch) in the view's model coordinates, and releasing the
			// DraggerAdd adds a note there. The point (2.1, 64.2) becomes the note played at 12.0
			// with pitch 64.
			view.new DraggerAdd( new Point2D.Double( timePitch[0], timePitch[1] ) ).mouseReleased( null );
		}
		((DynamicNote) track.getElements().get( 2 )).setOnTime( 0.25 );
		new ScorePlayer( clock ).play( track, 10.0 );
		assertEquals( "[on 60@10.0, off@10.5, on 67@11.0, off@11.5, on 64@12.0, off@12.25]", played.toString() );
	}

	@Test
	public void testScoreSavedAndOpenedIsTheSame()
	{
		Score score = new Score();
		DynamicTrack track = makeTrack();
		score.add( track );
		Score opened = (Score) decode( encode( score ) );
		assertSameNotes( track.getElements(), ((DynamicTrack) opened.getElements().get( 0 )).getElements() );
	}

	@Test
	public void testOpenReadsSavedScoresAndRefusesOtherClassesAndCalls() throws Exception
	{
		// checkScoreFile is private and static, hence setAccessible and the null receiver passed
		// to invoke.
		Method check = DynamicScoreApplet.class.getDeclaredMethod( "checkScoreFile", byte[].class );
		check.setAccessible( true );
		Score score = new Score();
		score.add( makeTrack() );
		String xml = new String( encode( score ), StandardCharsets.UTF_8 );
		// A genuine saved score must pass without an exception.
		check.invoke( null, (Object) xml.getBytes( StandardCharsets.UTF_8 ) );
		// Two edits of the same XML: one swaps the track class for ArrayList, the other swaps the
		// add calls for clear calls. Both must be refused.
		for( String other : new String[] { xml.replace( DynamicTrack.class.getName(), ArrayList.class.getName() ),
				xml.replace( "\"add\"", "\"clear\"" ) } )
		{
			try
			{
				check.invoke( null, (Object) other.getBytes( StandardCharsets.UTF_8 ) );
				// fail throws an AssertionError, which the catch below does not take, so a file
				// that is accepted ends the test.
				fail( "opened " + other );
			} catch( InvocationTargetException e )
			{
				// Reflection wraps the refusal, so the SAXException is looked for as the cause.
				assertTrue( e.getCause() instanceof SAXException );
			}
		}
	}

	@Test
	public void testCopyAndPasteGiveTheSameNotesLinkedOnlyAmongThemselves()
	{
		List<ScoreElement> notes = makeTrack().getElements();
		// Only the root and the fifth are copied, and the fifth's basis, the root, is among them.
		DynamicNote[] copied = { (DynamicNote) notes.get( 0 ), (DynamicNote) notes.get( 1 ) };
		DynamicNote[] pasted = (DynamicNote[]) decode( encode( copied ) );
		new DynamicIntonationTrackView( new DynamicTrack() ).pasteNotes( pasted );
		assertSameNotes( Arrays.asList( copied ), Arrays.asList( pasted ) );

		// A basis outside the copied notes is dropped; the note keeps its frequency.
		DynamicNote[] third = (DynamicNote[]) decode( encode( new DynamicNote[] { (DynamicNote) notes.get( 2 ) } ) );
		new DynamicIntonationTrackView( new DynamicTrack() ).pasteNotes( third );
		assertNull( third[0].getBasis() );
		// The third was 440 * 5 / 4 = 550 Hz and keeps that value once its basis is gone.
		assertEquals( 550.0, third[0].getFrequency(), 1e-9 );
	}
}
