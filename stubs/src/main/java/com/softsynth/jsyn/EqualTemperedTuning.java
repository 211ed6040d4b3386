// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

/** Twelve-tone equal temperament; MIDI pitch 69 is 440 Hz. */
public class EqualTemperedTuning
{
	double baseFrequency;

	/** A tuning whose pitch 0 sounds at the base frequency. */
	public EqualTemperedTuning( double baseFrequency )
	{
		this.baseFrequency = baseFrequency;
	}

	public static double getMIDIFrequency( double pitch )
	{
		return 440.0 * Math.pow( 2.0, (pitch - 69.0) / 12.0 );
	}

	public static double getMIDIPitch( double frequency )
	{
		return 69.0 + 12.0 * Math.log( frequency / 440.0 ) / Math.log( 2.0 );
	}
}
