package com.softsynth.compose;

import com.jsyn.util.RecursiveSequenceGenerator;
import com.softsynth.compose.swing.ComposerSynth;
import com.softsynth.score.Column;
import com.softsynth.score.ScoreElement;
import com.softsynth.score.ScoreInstrument;
import com.softsynth.score.ScoreNote;
import com.softsynth.score.ScoreRest;
import com.softsynth.score.Sequence;

import java.util.Random;

/**
 * Compose a simple piece of music.
 * Use math to choose the pitches based on the scale and chord progression.
 *
 */
public class BasicComposer implements Composer
{
	private double density = 0.5;
	private Random melodyRandom = new Random();
	private ScoreInstrument leadInstrument;
	private ScoreInstrument drumInstrument;
	private long previousMelodySeed;
	private double entropy = 0.5;
	private BasicContext context = new BasicContext();
	private ChordComposer chordComposer; 
	private RecursiveSequenceGenerator recursiveGenerator;
	private Sequence previousMelody;
	private double noteDuration = 0.5;
	
	/**
	 * @param leadInstrument For playing the melody.
	 * @param rhythmInstrument For playing chords.
	 * @param drumInstrument For playing the beat.
	 */
	public BasicComposer(ScoreInstrument leadInstrument, ScoreInstrument rhythmInstrument, ScoreInstrument drumInstrument )
	{
		this.leadInstrument = leadInstrument;
		this.chordComposer = new ChordComposer( context, rhythmInstrument );
		this.drumInstrument = drumInstrument;
		
		// The seed for the current measure, kept so a later measure can replay the same random
		// choices.
		previousMelodySeed = melodyRandom.nextLong();
		
		 // Store a sequence of pitches using recursion to repeat previous sequence with some probability.
		recursiveGenerator = new RecursiveSequenceGenerator( 6, 3, 64 );
		// The generator shares melodyRandom, so reseeding that Random in nextElement also repeats
		// the generator's choices.
		recursiveGenerator.setRandom( melodyRandom );
	}

	public BasicComposer( ComposerSynth composerSynth )
	{
		this( composerSynth.getLeadInstrument(), composerSynth.getRhythmInstrument(), composerSynth.getDrumInstrument() );
	}
	/**
	 * Generate music motifs as a function of entropy between 0 and 1.
	 */
	public ScoreElement nextElement()
	{
		System.out.println("Add another measure.");
		
		// With probability 1 - entropy, the previous measure's seed is restored so durations and
		// pitches can repeat. Otherwise a fresh seed is drawn, used and remembered.
		if( Math.random() > this.entropy )
		{
			melodyRandom.setSeed( previousMelodySeed );
		}
		else
		{
			previousMelodySeed = melodyRandom.nextLong();
			melodyRandom.setSeed( previousMelodySeed );
		}
		
		Column column = new Column();
		
		Sequence drums = generateDrums();
		column.add( drums );
		
		// Must run before the melody is made, because it sets context.chordScale, which
		// generateMelodyFromChord indexes.
		ScoreElement chords = chordComposer.nextElement();
		column.add( chords );
		
		Sequence melody;
		// The first call always generates, since there is no previous melody yet.
		if( (Math.random() > this.entropy) && (previousMelody != null) )
		{
			System.out.println("DEVELOP melody");
			melody = developMelody( previousMelody );
		}
		else
		{
			System.out.println("GENERATE melody");
			melody = generateMelodyFromChord();
		}
		column.add( melody );
		previousMelody = melody;
		
		return column;
	}
	
	
	private Sequence generateDrums()
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( drumInstrument );
		
		double beatsLeft = context.getBeatsPerMeasure();
		
		// The loop stops once 1.1 beats or fewer remain, so in 4/4 it writes three one-beat hits
		// (4, 3, 2 left) and leaves the last beat empty.
		while( beatsLeft > 1.1 )
		{
			double noteDuration = 1.0;
			double pitch = 60.0;
			ScoreNote dummy;
			dummy = new ScoreNote( noteDuration, pitch );
			
			// Make downbeat louder.
			if( beatsLeft >= context.getBeatsPerMeasure() )
			{
				dummy.setAmplitude( 4.0*dummy.getAmplitude() );
			}
	
			sequence.add( dummy );
	
			beatsLeft -= noteDuration;
		}

		return sequence;
	}
	
	/**
	 * Builds a new lead sequence from the previous melody's elements, in the same order.
	 */
	private Sequence developMelody( Sequence previous )
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( leadInstrument );

		for( ScoreElement element: previous.getElements() )
		{
			System.out.println("DEVELOP: adding " + element );
			try {
				ScoreElement dup = (ScoreElement) element.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			} // Make a copy in case we want to alter it.
			sequence.add( element );
		}

		return sequence;
	}

	private Sequence generateMelodyFromChord()
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( leadInstrument );

		// noteDuration is a field, so it carries over between measures. Starting at 0.5, halving
		// only above 0.3 and doubling only below 0.9 keeps it to 0.25, 0.5 or 1.0.
		for( double beat=0.0; beat < 4.0; beat += noteDuration )
		{

			ScoreElement element = null;

			{
				// make duration somewhat random
				if( melodyRandom.nextDouble() < 0.5 )
				{
					if ( (noteDuration > 0.3) && (melodyRandom.nextDouble() < 0.3)  )
					{
						noteDuration *= 0.5; // cut duration in half
					}
					else if( (noteDuration < 0.9) && (melodyRandom.nextDouble() < 0.2 ) )
					{
						noteDuration *= 2.0; // double duration
					}
				}

				// dont play past end of measure
				if( noteDuration > (4.0 - beat)  )
				{
					noteDuration = 4.0 - beat;
				}

				// A negative index from the generator means a rest; otherwise it selects a note of
				// the current chord scale.
				int idx = recursiveGenerator.next( (int) beat );

				if( idx < 0 )
				{
					element = new ScoreRest( noteDuration );
				}
				else
				{
					double pitch = context.chordScale.get( idx );
					element = new ScoreNote( noteDuration, pitch );
				}
			}

			System.out.println("GENERATE: adding " + element );
			sequence.add( element );
		}

		return sequence;
	}

	private Sequence generateArpeggioFromChord()
	{
		Sequence sequence = new Sequence();
		sequence.setInstrument( leadInstrument );

		double beatsLeft = 4.0;


		int idx = 0;
		// Resets the shared field, which also changes the next generated melody's starting
		// duration.
		noteDuration = 0.5;
		for( double beat=0.0; beat < beatsLeft; beat += noteDuration )
		{
			double pitch = context.chordScale.get( idx );
			ScoreNote dummy;
			dummy = new ScoreNote( noteDuration, pitch );

			System.out.println("ARPEGGIO: adding " + dummy );
			sequence.add( dummy );
			idx++;
		}

		return sequence;
	}

	public void setDensity(double d)
	{
		this.density = d;
		// Only the recursive generator uses the density.
		recursiveGenerator.setDensity( d );
	}

	public void setScale( Scale s )
	{
		context.scale = s;
	}

	public void setChordProgression( ChordProgression p)
	{
		chordComposer.setChordProgression( p );
	}
}
