/*
 * Converts integer pitches to frequencies; also exposes fundamental and notes-per-octave.
 */
package com.welririo.drumbox;

public interface Tuning {
  public void setFundamental(final double fund);

  public double getFundamental();

  public double pitchToFrequency(final int pitch);

  public int getNotesPerOctave();

}
