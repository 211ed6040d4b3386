package com.mirerex.model.music;

public class BeatTimer {
	private BeatTimerTask task;
	private int ppqPerTick;
	private int counter = 0;
	private int divisor = 1;
	

 	/**
 	 * Schedule task that is called by the BeatClock at the requested rate.
 	 * 
 	 * @param task (BeatTimerTask) will be called routinely by BeatClock
 	 * @param divisor (int) number of times the task should be called per beat
 	 */
	public void scheduleTask(BeatTimerTask task, int divisor) {
		// One task per timer; a second call would register the timer with the clock twice.
		if(this.task != null) {
			throw new IllegalArgumentException("timer in use");
		}
		this.task = task;
		// Must come before scheduleTimer, because the clock reads ppqPerTick to place the counter.
		setDivisor(divisor);
		BeatClock.getInstance().scheduleTimer(this);
	}
	
	/**
	 * Called from BeatClock.
	 */
	public void run() {
		// TODO Dispatch to different thread, just in case task takes to long to execute.
		task.execute(counter++);
	}
	
	public long getNextPPQ() {
		// Ticks at the end of the current step, e.g. counter 3 at 420 ticks per step gives 1680.
		return (counter + 1) * ppqPerTick;
	}

	/**
	 * Reset the beat counter back to zero;
	 */
	public void rewind(){
		counter = 0;
	}
	
	/**
	 * Set the beat counter using tick count.
	 * TODO Why not just count number of times it has been called?
	 * 
	 * @param ppq
	 */
	public void updateCounter(long ppq) {
		// Integer division: ppq 1000 at 420 ticks per step gives counter 2.
		counter = (int) (ppq / ppqPerTick); // Integer truncation might cause phase jumps on changes?
	}

	/**
	 * Set divisor so its still on the beat.
	 * 
	 * @param divisor
	 */
	public void setDivisor(int divisor) {
		this.divisor = divisor;
		// The next tick position is read under the old step size, then recomputed as a counter at
		// the new size, so the timer stays in phase with the beat.
		long ppq = getNextPPQ();
		// Throws ArithmeticException for a divisor of 0.
		ppqPerTick = BeatClock.PPQ / divisor;
		updateCounter(ppq);
	}

	public int getDivisor() {
		return divisor;
	}

}
