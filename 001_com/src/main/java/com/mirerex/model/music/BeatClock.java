package com.mirerex.model.music;

import com.jsyn.util.TransportModel;
import com.mirerex.model.MirerexCommand;
import com.mirerex.model.MirerexEngine;
import com.mirerex.plugin.DoubleRangeModel;
import com.mirerex.plugin.WireTime;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calculates periodic timer rates that are synchronized to each other.
 * 
 * Advances in time calculated using ticks per quarter note. The number of ticks per quarter
 * note (PPQ) is divisible by many common beat divisions, including triplets, so the
 * tick count per timer step stays an exact integer for those divisions.
 * 
 * TODO use calibration timers to automatically determine tempo.
 */
public class BeatClock extends TransportModel {
	/**
	 * 1680 = 2^4 * 3 * 5 * 7, so every divisor offered in the editor (1-8, 12, 16) gives a whole
	 * number of ticks per timer step, e.g. 1680 / 12 = 140.
	 */
	public static final int PPQ = 1680; // ticks per quarter note.
	private static BeatClock instance;
	private boolean running;
	/** Counts the starts, so ticks scheduled before a pause end their chain. */
	private int startCount;
	/**
	 * Replaced in the constructor by a subclass that moves the reference point before each tempo
	 * change.
	 */
	private DoubleRangeModel beatsPerMinute = new DoubleRangeModel(120.0, 10.0, 1000.0);
	private double referenceTime;
	private long referencePPQ;
	private CopyOnWriteArrayList<BeatTimer> timers = new CopyOnWriteArrayList<BeatTimer>();
	
	class BeatClockCommand implements MirerexCommand {
		private BeatTimer beatTimer;
		private int start = startCount;

		public BeatClockCommand(BeatTimer beatTimer) {
			this.beatTimer = beatTimer;
		}
		@Override
		public void execute() {
			// Commands already queued when the clock pauses, or for a removed timer, still arrive;
			// this check drops them so each timer stops rescheduling itself, also after a restart.
			if(running && start == startCount && timers.contains(beatTimer)) {
				beatTimer.run();
				// Each tick schedules only the next one, so a timer keeps running only while its
				// commands keep executing.
				scheduleNextTick(beatTimer);
			}
		}
		@Override
		public void undo() {	
		}
	}
	
	private BeatClock() {
		beatsPerMinute = new DoubleRangeModel(120.0, 10.0, 1000.0)
		{
			@Override
			public void setValue(double beatsPerMinute)
			{
				// The ticks elapsed so far must be counted at the old tempo before the new one
				// takes effect, otherwise the timeline position would jump.
				updateReference(getCurrentTime());
				super.setValue(beatsPerMinute);
			}
		
		};

	}
	
	public static synchronized BeatClock getInstance() {
		if(instance == null) {
			instance = new BeatClock();
		}
		return instance;
	}

	/**
	 * Return timer to time zero and rewind backlog.
	 */
	public void rewind() {
		// Position zero is now, so rewound timers are scheduled from here, not from the last start.
		referenceTime = getCurrentTime();
		referencePPQ = 0;
		for(BeatTimer beatTimer: timers) {
			beatTimer.rewind();
		}
	}
	
	/**
	 * Start clock if it is not already running.
	 */
	public void start() {
		if(!running) {
			running = true;
			startCount++;
			// Moving referenceTime to now leaves the paused span out of the tick count, so
			// playback continues from referencePPQ.
			referenceTime = getCurrentTime();
			for(BeatTimer beatTimer: timers) {
				scheduleNextTick(beatTimer);
			}
		}
	}
	
	/** 
	 * Pause timeline and continue from same location later.
	 */
	public void pause() {
		// Must run before running is cleared, because updateReference does nothing while the clock
		// is stopped.
		updateReference(getCurrentTime());
		running = false;
	}
	
	/**
	 * Set tempo.
	 * 
	 * @param beatsPerMinute (tempo)
	 */
	public synchronized void setTempo(double beatsPerMinute){
		this.beatsPerMinute.setValue(beatsPerMinute);
	}
	
	public double getTempo(){
		return beatsPerMinute.getValue();
	}
	
	public DoubleRangeModel getTempoModel() {
		return beatsPerMinute;
	}
	
	/**
	 * Update global reference location for advancing timeline.
	 * 
	 * @param time
	 */
	private void updateReference(double time) {
		if(running) {
			// Elapsed seconds to ticks: seconds * PPQ * BPM / 60. At 120 BPM, 0.5 s gives 0.5 *
			// 1680 * 120 / 60 = 1680 ticks, one beat. The cast truncates the fraction.
			long offsetPPQ = (long) ((time - referenceTime) * (PPQ * beatsPerMinute.getValue()) / 60.0);
			referencePPQ += offsetPPQ;
			referenceTime = time;
		}
	}
	
	private double getEngineTime() {
		// TODO Use common implementation of getTime().
		return MirerexEngine.getInstance().getEngineTime().getTime();
	}
	
	private double getCurrentTime() {
		// TODO Use common implementation of getTime().
		return MirerexEngine.getInstance().getCurrentTime().getTime();
	}
	
	/**
	 * Determine next time for the beatTimer based on global reference point and global tempo.
	 * 
	 * @param beatTimer
	 */
	public double calculateNextTime(BeatTimer beatTimer) {
		// Calculate offset.
		long nextPPQ = beatTimer.getNextPPQ() - referencePPQ;
		// Ticks to seconds, the inverse of updateReference: 840 ticks at 120 BPM is 840 * 60 /
		// (1680 * 120) = 0.25 s.
		double offset = nextPPQ * 60.0 / (PPQ * beatsPerMinute.getValue());

		return referenceTime + offset;
	}
	
	private void scheduleNextTick(BeatTimer beatTimer) {
		double nextTime = calculateNextTime(beatTimer);
		WireTime future = new WireTime(nextTime);
		BeatClockCommand cmd = new BeatClockCommand(beatTimer);
		MirerexEngine.getInstance().send(future, cmd);
	}

	/**
	 * Start and manage scheduling.
	 * 
	 * @param beatTimer
	 */
	public void scheduleTimer(BeatTimer beatTimer) {
		// Brings referencePPQ up to now so the new timer's counter lines up with the current
		// position.
		updateReference(getCurrentTime());
		beatTimer.updateCounter(referencePPQ);
		timers.add(beatTimer);
		if(running) {
			scheduleNextTick(beatTimer);
		}
	}

	public void removeTimer(BeatTimer beatTimer) {
		timers.remove(beatTimer);
	}
}
