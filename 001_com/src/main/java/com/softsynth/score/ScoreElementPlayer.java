package com.softsynth.score;

/**
 * Plays one ScoreElement. Players of lists hold players of their children, whose parent they are;
 * the instrument and amplitude are found through that chain.
 */
public abstract class ScoreElementPlayer
{
	private ScoreElement element;
	private ScoreElementPlayer parent;

	public ScoreElementPlayer( ScoreElement element, ScoreElementPlayer parent )
	{
		this.element = element;
		this.parent = parent;
	}

	/** Called when the element starts. Subclasses play or schedule what begins then. */
	public void start( double scoreTime )
	{
	}

	public ScoreElement getElement()
	{
		return element;
	}

	/** @return the element's own instrument, else the one it inherits from its parents */
	public ScoreInstrument getInstrument()
	{
		ScoreInstrument instrument = element.getInstrument();
		if( (instrument == null) && (parent != null) )
		{
			instrument = parent.getInstrument();
		}
		return instrument;
	}

	/** @return the element's amplitude times those of its parents */
	public double getAmplitude()
	{
		double amplitude = element.getAmplitude();
		return (parent == null) ? amplitude : amplitude * parent.getAmplitude();
	}

	/**
	 * Do what is due at the given score time.
	 * @return the score time of the next call this player needs
	 */
	abstract public double advance( double scoreTime );

	abstract public boolean isDone();
}
