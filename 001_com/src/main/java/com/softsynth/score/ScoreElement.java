package com.softsynth.score;

import java.beans.Transient;
import java.util.Objects;

/**
 * Something that can be played in a score: a note, a rest, or a list of elements.
 * Elements are beans, so a score can be saved with XMLEncoder. The instrument is not saved.
 */
public abstract class ScoreElement implements Cloneable
{
	private ScoreInstrument instrument;
	private double amplitude = 1.0;

	public ScoreElement()
	{
	}

	/** Create a player for this element and start it at the given score time. */
	public abstract ScoreElementPlayer start( ScoreElementPlayer parent, double scoreTime );

	/** @return the instrument set on this element, or null so that it is inherited */
	@Transient
	public ScoreInstrument getInstrument()
	{
		return instrument;
	}

	public void setInstrument( ScoreInstrument instrument )
	{
		this.instrument = instrument;
	}

	/** Multiplied by the amplitudes of the enclosing elements when played. */
	public double getAmplitude()
	{
		return amplitude;
	}

	public void setAmplitude( double amplitude )
	{
		this.amplitude = amplitude;
	}

	/** Lists override this to copy their children too. */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public boolean equals( Object other )
	{
		if( (other == null) || (other.getClass() != getClass()) ) return false;
		ScoreElement element = (ScoreElement) other;
		return (element.amplitude == amplitude) && (element.instrument == instrument);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( getClass(), amplitude );
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + ": amplitude = " + amplitude;
	}
}
