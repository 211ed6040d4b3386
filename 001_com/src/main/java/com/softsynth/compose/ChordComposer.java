/*
 * Walks a chord progression one degree per call, wrapping at its end, and turns each degree into a
 * measure of block chords for the rhythm instrument. The triad it builds replaces chordScale in
 * the shared BasicContext, which BasicComposer reads afterwards to pick melody pitches, so this
 * must run before the melody for the same measure.
 */
package com.softsynth.compose;

import com.softsynth.score.Column;
import com.softsynth.score.ScoreElement;
import com.softsynth.score.ScoreInstrument;
import com.softsynth.score.ScoreNote;
import com.softsynth.score.Sequence;

/**
 * Select a chord from a progression and then generate the synth data to play the chord.
 */
public class ChordComposer implements Composer
{

	private ScoreInstrument rhythmInstrument;
	private BasicContext context;
	private ChordProgression chordProgression;
	private int cursor;

	public ChordComposer( BasicContext context, ScoreInstrument rhythmInstrument, ChordProgression chordProgression )
	{
		this.context = context;
		this.rhythmInstrument = rhythmInstrument;
		this.chordProgression = chordProgression;
	}

	public ChordComposer( BasicContext context, ScoreInstrument rhythmInstrument )
	{
		this( context, rhythmInstrument, ChordProgressionFactory.createRandom() );
	}


	private synchronized int nextChord()
	{
		// Checking before reading also resets the cursor when a shorter progression was swapped
		// in; an empty progression still fails at get(0).
		if( cursor >= chordProgression.size() )
		{
			cursor = 0;
		}
		int degree = chordProgression.get( cursor++ );

		return degree;
	}

	public ScoreElement nextElement()
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( rhythmInstrument );

		// Determine which chord to play.
		double noteDuration = 1.0;
		int degree = nextChord();

		System.out.println("chord degree = " + chordProgression.getName( degree ) );
		context.chordScale  = context.scale.createTriad( degree );

		double beatsLeft = context.getBeatsPerMeasure();
		double amplitude = 1.0;
		// Adds one column per beat with all triad notes stacked. In 4/4 that is four columns at
		// amplitudes 1, 0.7, 0.49 and 0.343.
		while( beatsLeft > 0.0 )
		{
			System.out.println("add chord, measureDuration = " + context.getBeatsPerMeasure() + ", timeLeft = " + beatsLeft + ", amplitude = " + amplitude );
			Column column = new Column();

			for( int i=0; i < context.chordScale.size(); i++ )
			{
				int pitch = context.chordScale.get( i );
				ScoreNote dummy = new ScoreNote( noteDuration, pitch );
				column.add( dummy );
			}

			column.setAmplitude( amplitude );

			beatsLeft -= noteDuration;
			amplitude *= 0.7;

			sequence.add( column );
		}

		return sequence;
	}

	/**
	 * Chords ignore density.
	 */
	@Override
	public void setDensity(double d)
	{
	}

	@Override
	public void setScale( Scale s )
	{
		context.scale = s;
	}


	public synchronized void setChordProgression(ChordProgression p)
	{
		chordProgression = p;
	}

}
