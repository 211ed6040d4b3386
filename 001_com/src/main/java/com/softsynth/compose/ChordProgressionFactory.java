package com.softsynth.compose;

import java.util.Random;

/**
 * Build a library of popular chord progressions.
 *
 */
public class ChordProgressionFactory
{
	/**
	 * Seven weights, one per degree 0 to 6, matching the seven chord names in ChordProgression.
	 */
	private static Random chordRandom = new Random();
	private static WeightedProbabilities chordWeights = new WeightedProbabilities(
			new double[] { 1.0, 0.2, 0.3, 0.6, 0.9, 0.3, 0.2 });


	public static ChordProgression createRandom()
	{
		// nextInt(4) yields 0 to 3; adding one and doubling keeps the length even and at least 2,
		// which leaves room for the fixed first chord.
		int numChords = (chordRandom.nextInt( 4 ) + 1 ) * 2; // 2,4,6,8
		int[] prog = new int[ numChords ];
		int n = 0;
		prog[n++] = 0; // must start with I

		for( ; n < numChords; n++ )
		{
			int degree = chordWeights.nextIndex( chordRandom.nextDouble() );
			prog[n] = degree;
		}

		return new ChordProgression( prog );
	}

	public static ChordProgression create14()
	{
		int[] prog = new int[] { 0, 3 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create15()
	{
		int[] prog = new int[] { 0, 4 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create1145()
	{
		int[] prog = new int[] { 0, 0, 3, 4 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create1415()
	{
		int[] prog = new int[] { 0, 3, 0, 4 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create1454()
	{
		int[] prog = new int[] { 0, 3, 4, 3 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create1564()
	{
		int[] prog = new int[] { 0, 4, 5, 3 };
		return new ChordProgression( prog );
	}

	public static ChordProgression create1645()
	{
		int[] prog = new int[] { 0, 5, 3, 4 };
		return new ChordProgression( prog );
	}

	public static ChordProgression createTwelveBarBlues()
	{
		// One degree per measure over twelve measures.
		int[] prog = new int[] { 
				0, 0, 0, 0,
				3, 3, 0, 0,
				4, 3, 0, 0 };
		return new ChordProgression( "TwelveBarBlues", prog );
	}

}
