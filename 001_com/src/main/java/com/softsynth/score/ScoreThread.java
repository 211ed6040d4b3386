package com.softsynth.score;

/**
 * Play a score in its own thread using the given clock.
 */
public class ScoreThread extends Thread
{
    private ScoreList score;
    private ScoreClock clock;
	private double time;

	public ScoreThread( ScoreList score )
	{
		this.score = score;
	}
	
	/**
	 * Clock and time must be set before start() so run() sees them on the new thread.
	 */
	public void start( ScoreClock clock, double time )
	{
		this.clock = clock;
		this.time = time;
		start();
	}
	
	public void run()
	{
		try {
			ScorePlayer player = new ScorePlayer( clock );
			player.play( score, time );
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
}
