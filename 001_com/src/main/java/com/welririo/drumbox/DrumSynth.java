package com.welririo.drumbox;

import java.awt.Panel;

/**
 * The sound engine the drum box plays: named instruments hit at times on the synth's own clock.
 */
public interface DrumSynth {
  public void init();

  public void start();

  public void stop();

  public void term();

  public int getNumInstruments();

  public String getInstrumentName(int insIndex);

  /** Returns -1 when no instrument has that name. */
  public int getInstrumentIndex(String insName);

  /** True if the instrument follows the frequency of a hit, so melodic tracks can use it. */
  public boolean isTunable(int insIndex);

  /** Time and duration are in seconds on the getTime clock; amplitude is 0..1. */
  public void hit(double time, double duration, int insIndex, double frequency, double amplitude);

  /** Pan from -1 (left) to +1 (right). */
  public void setPan(int insIndex, double pan);

  public double getTime();

  public void sleepUntilTime(double time) throws InterruptedException;

  /** Controls of the synth, or null if it has none. */
  public Panel getPanel();
}
