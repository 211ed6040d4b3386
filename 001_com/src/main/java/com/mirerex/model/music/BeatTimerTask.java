package com.mirerex.model.music;

public interface BeatTimerTask {
	/**
	 * Called back by BeatClock at the rate specified.
	 * 
	 * TODO Probably doesnt need the counter since this can be calculated from Engine time.
	 * 
	 * @param counter (int) number of times this has been called
	 */
	public void execute(int counter);
}
