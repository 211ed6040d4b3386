/*
 * Turns an integer pitch into a frequency by looking up its ratio in a table that repeats every
 * octave, then doubling for each octave above the fundamental.
 */
package com.welririo.drumbox;

/*****************************************************
 * Default tuning class.
 */
public class JustTuning implements Tuning
{
	double fundamental;
	double [] tuning;

	// just tuning
	static double[] defaultTuning = { 1.0,
		(double)5 / 4, // M3
		(double)4 / 3, // P4
		(double)6 / 4, // P5
		(double)5 / 3}; // M6
	
	/**
	 * Uses a 110 Hz fundamental and the five-ratio table.
	 */
	public JustTuning()
	{
		this(110.0,defaultTuning);
	}

	public JustTuning(double pFundamental,double[] pTuning)
	{
		setFundamental(pFundamental);
		// The array is kept, not copied, so later changes to it change the mapping.
		tuning = pTuning;
	}

	public void setFundamental(double pFrequency)
	{
		fundamental = pFrequency;
	}

	public double getFundamental()
	{
		return fundamental;
	}

	public int getNotesPerOctave()
	{
		return tuning.length;
	}

	public double pitchToFrequency(int pitch)
	{
		int index = 0; 
		try
		{
			int notesPerOctave = tuning.length;
			if( pitch < 0 ) throw new IllegalArgumentException( "negative pitch" );
			// With five ratios, pitch 7 gives octave 1 and index 2, so 4/3 * 2 * 110 is about
			// 293.3 Hz.
			int octave = pitch / notesPerOctave;
			index = pitch - (octave * notesPerOctave);
			return tuning[index] * (1<<octave) * fundamental;
		}
		catch( Exception exc )
		{
			System.err.println( "JustTuning.pitchToFrequency caught: " + exc );
			System.err.println( "JustTuning.pitchToFrequency: pitch = " + pitch + ", index = " + index);
			// A negative pitch or an empty table, which divides by zero, ends up here and returns
			// 5000.
			return 5000;
		}
	}
}
