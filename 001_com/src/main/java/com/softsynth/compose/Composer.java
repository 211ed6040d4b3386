package com.softsynth.compose;

import com.softsynth.score.ScoreElement;

public interface Composer
{
	/**
	 * Generate music motifs as a function of entropy between 0 and 1.
	 */
	public ScoreElement nextElement();

	/**
	 * Implementations may ignore this; ChordComposer does.
	 */
	public void setDensity(double d);

	/**
	 * Set the pitches to be used.
	 * @param s
	 */
	public void setScale( Scale s );

	/**
	 * Set the order for the chords.
	 */
	public void setChordProgression(ChordProgression p);

}
