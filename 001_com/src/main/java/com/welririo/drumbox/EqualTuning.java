package com.welririo.drumbox;

import com.softsynth.jsyn.EqualTemperedTuning;

/**
 * Seven-note major or minor scale in twelve-tone equal temperament. Pitch counts scale degrees
 * from the fundamental, so 7 is an octave up and -1 the leading note below.
 */
public class EqualTuning implements Tuning
{
	double fundamental = 110.0;
	int[] scale = majorScale;

	static final int[] majorScale = { 0, 2, 4, 5, 7, 9, 11 };
	static final int[] minorScale = { 0, 2, 3, 5, 7, 8, 10 };

	public void useMinorScale()
	{
		scale = minorScale;
	}

	public static double getMIDIFrequency( int pitch )
	{
		return EqualTemperedTuning.getMIDIFrequency( pitch );
	}

	public void setFundamental( double pFrequency )
	{
		fundamental = pFrequency;
	}

	public double getFundamental()
	{
		return fundamental;
	}

	public int getNotesPerOctave()
	{
		return scale.length;
	}

	public double pitchToFrequency( int pitch )
	{
		// Floor division keeps negative pitches in the octave below: -1 is octave -1, degree 6.
		int octave = Math.floorDiv( pitch, scale.length );
		int semitones = (octave * 12) + scale[ Math.floorMod( pitch, scale.length ) ];
		return fundamental * Math.pow( 2.0, semitones / 12.0 );
	}
}
