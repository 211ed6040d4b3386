/*
 * A rest is a silent element that lasts a set duration. ScoreRest.start builds a ScoreRestPlayer,
 * which passes the element to the instrument, if one is present, and records its end time. The
 * player's advance then returns that end time, and isDone holds once the player has been advanced
 * to it.
 */
package com.softsynth.score;

/**
 * A period of silence.
 */
public class ScoreRest extends ScoreElement {
	
	protected double duration = 1.0;

	protected static class ScoreRestPlayer extends ScoreElementPlayer 
	{
		private double lastTime;
		private double endTime;

		private ScoreRestPlayer( ScoreElement scoreRest, ScoreElementPlayer parent)
		{
			super( scoreRest, parent);
		}
		
		public void start( double scoreTime )
		{
			super.start( scoreTime );
			ScoreInstrument instrument = this.getInstrument();
			if( instrument != null )
			{
				instrument.play( getElement(), scoreTime, getAmplitude() );
			}
			lastTime = scoreTime;
			// The end is fixed at start. For example, a rest started at 2.0 with duration 0.5 ends
			// at 2.5.
			endTime = scoreTime + ((ScoreRest) getElement()).getDuration();
		}
		
		/**
		 * This always returns endTime and only records the time it was given. Tracing the rest
		 * above: advance(2.0) returns 2.5 and is not yet done. The caller then advances with 2.5,
		 * which sets lastTime to 2.5 and makes isDone true.
		 */
		public double advance( double scoreTime )
		{
			lastTime = scoreTime;
			return endTime;
		}

		public boolean isDone() {
			// A rest of zero duration has lastTime equal to endTime right after start, so it is
			// already done.
			if( lastTime >= endTime ) return true;
			return false;
		}		
	}
	
	public ScoreRest() {
		super();
	}
	
	public ScoreRest( double duration )
	{
		super();
		this.duration = duration;
	}

	// Generate events.
	public ScoreElementPlayer start(ScoreElementPlayer parent, double scoreTime) 
	{
		ScoreRestPlayer player = new ScoreRestPlayer( this, parent );
		player.start( scoreTime );
		return player;
	}

	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	@Override
	public boolean equals( Object other )
	{
		return super.equals( other ) && (((ScoreRest) other).duration == duration);
	}

	@Override
	public int hashCode()
	{
		return 31 * super.hashCode() + Double.hashCode( duration );
	}

	public String toString()
	{
		return super.toString() + ", duration = " + duration;
	}
	
}
