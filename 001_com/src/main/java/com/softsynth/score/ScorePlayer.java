package com.softsynth.score;

/**
 * Play a Score according to the ScoreClock
 * 
 */
public class ScorePlayer {
	/**
	 * Default 0.0 means waits use the raw score time with no shift.
	 */
	private double advance = 0.0;
	private double chaseUntil = 0.0;
	private double stopAfter = 0.0;
	private ScoreClock clock;

	/**
	 * Construct a new ScorePlayer using the clock specified.
	 * @param clock
	 */
	public ScorePlayer( ScoreClock clock ) {
		this.clock = clock;
	}
	
	/** Parse the scoreText and play the score.*/
	public double playScoreText( String scoreText, ScoreInstrument instrument, double time ) throws InterruptedException
	{
		ScoreParser parser = new ScoreParser();
		Score score = parser.parse( scoreText );
		score.setInstrument( instrument );
		System.out.println("Score = " + score );
		// Returns the time where the parsed score ends, so playback can be chained.
		return play( score, time );
	}
	
	/** Wait until the given score time, shifted by the advance.
	 * Throws InterruptedException when past stopAfter.
	 * You can call this from your callback.
	 */
	public void waitUntil( double scoreTime ) throws InterruptedException
	{
		// Break out of loops when end of a section.
		if( (stopAfter > chaseUntil) && (scoreTime > stopAfter ))
			throw new InterruptedException("Stopping because at end of score section.");
		// Subtracting the advance makes the clock wake that much earlier than the score time, so
		// events can be issued ahead of when they sound.
		clock.sleepUntilScoreTime( scoreTime - getAdvance() );
	}
	/** Amount subtracted from the score time when waiting.
	 * @see setChaseUntil
	 * @see setStopAfter
	 */
	public double getAdvance() {
		return advance;
	}
	public void setAdvance(double advance) {
		this.advance = advance;
	}
	/** Playback only stops after stopAfter if stopAfter is greater than this value.
	 * @see setAdvance
	 */
	public double getChaseUntil() {
		return chaseUntil;
	}
	public void setChaseUntil(double chaseUntil) {
		this.chaseUntil = chaseUntil;
	}
	/** This can be used to stop playback at the end of a section.
	 * @see setChaseUntil
	 */
	public double getStopAfter() {
		return stopAfter;
	}
	public void setStopAfter(double stopAfter) {
		this.stopAfter = stopAfter;
	}
	/** Play a score immediately, or in another time frame.
	 * 
	 * @param scoreTime The time offset from the score's timebase.
	 * @return Time to pick up multi-score performance
	 * @throws InterruptedException
	 */
	public double play(ScoreElement scoreElement, double scoreTime) throws InterruptedException
	{
		// A null parent marks this as the top-level player of the tree.
		ScoreElementPlayer player = scoreElement.start( null, scoreTime );
		// Each pass waits for the time the player last returned, then lets it advance from there;
		// the final returned time is handed back so another score can continue from it.
		while( ! player.isDone() )
		{
			waitUntil( scoreTime );
			scoreTime = player.advance( scoreTime );
		}
		return scoreTime;
	}


}
