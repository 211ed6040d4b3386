/*
 * Plays one track on its own thread, sending each audible beat to the synth at a scheduled time.
 * The song's master clock calls masterBeat, and every inTimeOf master beats it releases the
 * thread. The thread then plays numBeats evenly spaced hits before waiting for the next release,
 * so each cycle realigns with the master. Start and stop hand threads over through the go,
 * gotMasterBeat and done flags, and observers are told after every beat.
 */
package com.welririo.drumbox;

import java.util.Observable;

public class TrackPlayer extends Observable implements Runnable {
  private SongPlayer songPlayer;
  private SongModel songModel;
  private TrackModel trackModel;
  private DrumSynth synth;
  private Thread thread;
  private Object doneLock;
  private volatile boolean go;
  private boolean done = true;
  private int beatIndex;
  /**
   * Set by each masterBeat call; the run loop reads it to space its hits.
   */
  private double secondsPerMasterBeat;
  private double masterNextTime;
  private boolean gotMasterBeat = false;
  private boolean isMuted = false;

  public TrackPlayer(final SongPlayer songPlayer, final TrackModel trackModel, 
                      final DrumSynth synth) {
    this.songPlayer = songPlayer;
    this.trackModel = trackModel;
    songModel = trackModel.getSongModel();
    this.synth = synth;
    doneLock = new Object();
  }
  
  public void start() {
    // Keeps only one thread running, because the old one finishes before the new one begins.
    stop();
    // stop() leaves the flag set to release the old thread; the new one waits for a fresh beat.
    gotMasterBeat = false;
    thread = new Thread(this, "Track-" + trackModel.getTrackIndex());
    go = true;
    done = false;
    thread.start();
  }
  
  public void stop() {
    go = false;
    synchronized (this) {
      // Release a thread waiting in waitForMaster.
      gotMasterBeat = true;
      notifyAll();
    }
    if (thread != null) {
      try {
        synchronized (doneLock) {
          // The 5 second timeout only rechecks done; the loop ends when the finally block in run
          // sets it or the wait is interrupted.
          while (! done) {
            doneLock.wait(5000);
          }
        }
      } catch (InterruptedException e) {
      }
      thread = null;
    }
  }
  
  synchronized double waitForMaster() {
    try {
      // Returns once a release arrives or go is cleared, then consumes the flag so the next cycle
      // waits again.
      while (! gotMasterBeat && go) {
        wait(5000);
      }
    } catch (InterruptedException e) {}
    gotMasterBeat = false;
    return masterNextTime;
  }

  public void run() {
    try {
      // The first pass starts on a master beat, like every later one.
      double nextTime = waitForMaster();
      // get start beat
      beatIndex = 0;
      while (go) {
        boolean waitMaster;
        // Spreads numBeats hits across inTimeOf master beats. For example, 0.5 s * 4 / 3 = 0.667
        // s.
        double secondsPerHit = secondsPerMasterBeat *
        (((double) trackModel.getInTimeOf()) / trackModel.getNumBeats());
        if (secondsPerHit > 10) {
          System.err.println("TrackPlayer: secondsPerHit = " + secondsPerHit);
          secondsPerHit = 10; // XXX Fake emergency press on breaks
        }
        // Multiplies beat volume by 0.333 and by track volume; e.g., beat volume 3 at track volume
        // 0.5 gives 0.4995, and a beat volume of 0 stays silent.
        double volume = ((double) trackModel.getBeatVolume(getBeat()) * 0.333) * trackModel.getVolume();
        // Math.random is below 1, so probability 1 always plays and 0 never does.
        if ((volume > 0) && (! isMuted) && (Math.random() < trackModel.getProbability())) {
          Tuning tun = songModel.getTuning();
          int pitch = trackModel.getBeatPitch(getBeat()) + trackModel.getPitchOffset();
          double frequency = tun.pitchToFrequency(pitch);
          synth.hit(nextTime, secondsPerHit,
              trackModel.getInstrumentIndex(),
              frequency,
              volume);
        }
        sully();
        // advance beat
        waitMaster = false;
        if (trackModel.getReversed()) {
          beatIndex--;
          if (beatIndex < 0) {
            beatIndex = trackModel.getNumBeats() - 1;
            // Reaching either end of the pattern waits for the next master release instead of
            // scheduling by secondsPerHit.
            waitMaster = true;
          }
        } else {
          beatIndex++;
          if (beatIndex >= trackModel.getNumBeats()) {
            beatIndex = 0;
            waitMaster = true;
          }
        }
        if (waitMaster) {
          nextTime = waitForMaster();
        } else {
          nextTime += secondsPerHit;
          try {
            synth.sleepUntilTime(nextTime);
          } catch (InterruptedException e) {
          }
        }
      }
    } finally {
      // Signals stop, which waits on doneLock for this flag.
      synchronized (doneLock) {
        done = true;
        doneLock.notifyAll();
      }
    }
  }

  public synchronized void masterBeat(final int masterBeatIndex, final double nextTime,
                                      final double secondsPerMasterBeat) {
    this.secondsPerMasterBeat = secondsPerMasterBeat;
    // E.g., with inTimeOf 4, only master beats 0, 4, 8 and so on release the thread; the others
    // only update the tempo.
    if (masterBeatIndex % trackModel.getInTimeOf() == 0) {
      masterNextTime = nextTime;
      gotMasterBeat = true;
      notifyAll();
    }
  }

  public int getBeat() {
    return beatIndex;
  }

  void setMute(final boolean isMuted) {
    this.isMuted = isMuted;
  }

  boolean getMute() {
    return isMuted;
  }

  /**
   * Lets observers such as TrackDelegate move their cursor to getBeat.
   */
  void sully() {
    setChanged();
    notifyObservers();
  }
}
