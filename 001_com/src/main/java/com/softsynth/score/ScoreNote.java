package com.softsynth.score;

/**
 * A note with a duration and a value, a MIDI pitch. It plays like a rest, but its instrument
 * sounds it.
 */
public class ScoreNote extends ScoreRest
{
	private double value = 60.0;

	public ScoreNote()
	{
		super();
	}

	public ScoreNote( double duration )
	{
		super( duration );
	}

	public ScoreNote( double duration, double value )
	{
		super( duration );
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue( double value )
	{
		this.value = value;
	}

	/** @return how long the note sounds, in score time */
	public double getOnTime()
	{
		return getDuration();
	}

	@Override
	public boolean equals( Object other )
	{
		return super.equals( other ) && (((ScoreNote) other).value == value);
	}

	@Override
	public int hashCode()
	{
		return 31 * super.hashCode() + Double.hashCode( value );
	}

	@Override
	public String toString()
	{
		return super.toString() + ", value = " + value;
	}
}
