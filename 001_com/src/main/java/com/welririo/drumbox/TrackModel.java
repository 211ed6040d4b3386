/*
 * Holds one track's pattern and settings: a volume and pitch for each beat slot, plus direction,
 * volume, pan, note probability, pitch offset and instrument. It also records how many beats play
 * in the time of how many master beats. Each set method stores its value and notifies observers
 * with an Integer code naming the kind of change, while the tweak methods store silently for
 * callers that made the change themselves. The slot arrays are sized by the max beat count, and
 * numBeats only limits how many slots are played and shown.
 */
package com.welririo.drumbox;

import java.util.Observable;
import java.util.Observer;

public class TrackModel extends Observable {
  private int trackIndex = -1;
  private int[] volumes;
  private int[] pitches;
  private int numBeats, inTimeOf;
  private int instrumentIndex;
  private int defaultInstrumentIndex;
  private int pitchOffset = 0;

  private double volume, pan;
  private boolean reversed = false;
  private double noteProbability;
  private SongModel songModel;
  private int numPitchLevels;
  
  /**
   * Default beat count and in-time count applied by reset.
   */
  static final int NUM_BEATS = 16;
  /**
   * Length of the volume and pitch arrays; a beat index at or above it throws.
   */
  static final int MAX_BEATS = 32;

  public static final int CHANGED_OTHER = 0;

  public static final int CHANGED_BEATS = 1;

  public static final int CHANGED_NOTE = 2;

  /**
   * Shared boxed codes passed as the notification argument; observers unbox them with intValue.
   */
  Integer argChangedOther = new Integer(CHANGED_OTHER);

  Integer argChangedBeats = new Integer(CHANGED_BEATS);

  Integer argChangedNote = new Integer(CHANGED_NOTE);

  public TrackModel(final SongModel songModel, final int trackIndex, final int numPitchLevels) {
    this.songModel = songModel;
    this.numPitchLevels = numPitchLevels;
    this.trackIndex = trackIndex;
    // Must come before reset, since clear loops over the arrays allocated here.
    setMaxBeats(MAX_BEATS);
    reset();
  }
  
  public void reset() {
    clear();
    setNumBeats(NUM_BEATS);
    setInTimeOf(NUM_BEATS);
    setReversed(false);
    setVolume(0.5);
    setPan(0.0);
    setProbability(1.0);
    // On first construction defaultInstrumentIndex is still 0.
    setInstrumentIndex(defaultInstrumentIndex);
  }

  public void setBeatVolume(final int beatIndex,
                      final int volume) {
    volumes[beatIndex] = volume;
    changed(argChangedNote);
  }

  public int getBeatVolume(final int beatIndex) {
    return volumes[beatIndex];
  }

  public int getTrackIndex() {
    return trackIndex;
  }
  
  public double getVolume() {
    return (volume);
  }

  public void tweakVolume(final double vol) {
    volume = vol;
  }

  public void setVolume(final double vol) {
    volume = vol;
    changed(argChangedOther);
  }
  
  public double getPan() {
    return (pan);
  }

  public void setPan(final double pan) {
    this.pan = pan;
    changed(argChangedOther);
  }
  
  public void tweakPan(final double pan) {
    this.pan = pan;
  }
  
  public double getProbability() {
    return (noteProbability);
  }

  public void tweakProbability(final double prob) {
    noteProbability = prob;
  }

  public void setProbability(final double prob) {
    noteProbability = prob;
    changed(argChangedOther);
  }

  /**
   * Zeroes every slot up to the max beat count, not just the numBeats in use.
   */
  public void clear() {
    for (int i = 0; i < volumes.length; i++) {
      volumes[i] = 0;
      pitches[i] = 0;
    }
    changed(argChangedNote);
  }
  
  public void setBeatPitch(final int beatIndex,
                      final int pitch) {
    pitches[beatIndex] = pitch;
    changed(argChangedNote);
  }
  
  public int getBeatPitch(final int beatIndex) {
    return pitches[beatIndex];
  }

  /**
   * Sets both values before a single notification, so observers never see a new volume paired with
   * an old pitch.
   */
  public void setBeatVolumePitch(final int beatIndex,
                      final int volume, final int pitch) {
    volumes[beatIndex] = volume;
    pitches[beatIndex] = pitch;
    changed(argChangedNote);
  }
  
  public int getNumPitchLevels() {
    return numPitchLevels;
  }
  
  public void setDefaultInstrumentIndex(final int insIndex) {
    defaultInstrumentIndex = insIndex;
    changed(argChangedOther);
  }
  
  public void setInstrumentIndex(final int insIndex) {
    instrumentIndex = insIndex;
    changed(argChangedOther);
  }

  public int getInstrumentIndex() {
    return instrumentIndex;
  }

  public void setPitchOffset(final int offset) {
    pitchOffset = offset;
    changed(argChangedOther);
  }

  public int getPitchOffset() {
    return pitchOffset;
  }

  public void setReversed(final boolean rev) {
    reversed = rev;
    changed(argChangedOther);
  }

  public boolean getReversed() {
    return reversed;
  }
  
  public void setNumBeats(final int pNumBeats) {
    numBeats = pNumBeats;
    changed(argChangedBeats);
  }

  public int getNumBeats() {
    return numBeats;
  }

  public void setInTimeOf(final int pInTimeOf) {
    inTimeOf = pInTimeOf;
    changed(argChangedBeats);
  }
  
  public int getInTimeOf() {
    return inTimeOf;
  }
  
  /**
   * Allocates fresh zeroed arrays, discarding the existing pattern.
   */
  public void setMaxBeats(final int pMaxBeats) {
    volumes = new int[pMaxBeats];
    pitches = new int[pMaxBeats];
    changed(argChangedBeats);
  }

  public int getMaxBeats() {
    if (null == volumes) {
      return 0;
    }
    return volumes.length;
  }
  
  public SongModel getSongModel() {
    return songModel;
  }

  /**
   * Observable sends nothing unless setChanged was called first, and notifyObservers clears the
   * flag again.
   */
  void changed(final Object arg) {
    if (! hasChanged()) {
      setChanged();
      notifyObservers(arg);
    }
  }

  /**
   * Sends both codes straight away so a new observer can sync its widgets with the current state;
   * existing observers receive them too.
   */
  public void addObserver(final Observer ob) {
    super.addObserver(ob);
    changed(argChangedOther);
    changed(argChangedBeats);
  }
}
