/*
 * Checks the drum box's sequencer, view, tunings and synth voices. A recording synth keeps each
 * hit instead of sounding it, so clicks on a grid can be traced to timed hits. Other tests drive
 * the tempo field, track solo, scale tunings, deleting a sample voice, the JSyn synth with every
 * instrument, and closing the main window. Components are sized and given events directly without
 * being shown, except in the last test, which opens DrumBox.main.
 */
package com.welririo.drumbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.Synth;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DrumBoxTest {

  /** Keeps each hit as {time, duration, instrument, frequency, amplitude}. */
  static class RecordingSynth extends DefaultDrumSynth {
    /**
     * One array per hit, in the order the player calls hit.
     */
    final List<double[]> hits = new ArrayList<double[]>();

    /**
     * Synchronized because the player calls hit from its own thread while the test thread reads
     * the list afterwards.
     */
    public synchronized void hit(double time, double dur, int ins, double freq, double amp) {
      hits.add(new double[] {time, dur, ins, freq, amp});
    }
  }

  static void click(ValueGrid grid, int x, int y) {
    // A press and release at the same point make one click.
    grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
    grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
  }

  static ValueGrid grid(SongDelegate song, int track) {
    // Each track's first component is a container whose first child is its grid.
    ValueGrid grid = (ValueGrid) ((Container) song.getTrack(track).getComponent(0)).getComponent(0);
    // 16 columns of 10 px; rows of 10 px below the 4 px cursor strip, with 7 px left over.
    grid.setSize(160, 4 + grid.numRows * 10 + 7);
    return grid;
  }

  @Test
  public void notesClickedOnTheGridAreHitOnTheirBeats() throws Exception {
    RecordingSynth synth = new RecordingSynth();
    SongModel song = new SongModel(4);
    SongPlayer player = new SongPlayer(song, synth);
    SongDelegate view = new SongDelegate(song, player, synth);
    song.reset();
    // Track 0 (Snare): the seeded note on beat 0 is clicked off, beat 2 on.
    ValueGrid drums = grid(view, 0);
    // x=5 lies in column 0 and x=25 in column 2; y=8 falls in the first row, which spans 4 to 14.
    click(drums, 5, 8);
    click(drums, 25, 8);
    // Melodic track 2 (Bass): row 3 is scale degree 7, an octave above C2. A click in the pixels
    // under the last row sets nothing.
    ValueGrid melody = grid(view, 2);
    // x=15 is beat 1, and y=39 lies in row 3, from 34 to 44. The second click, at beat 3, y=117,
    // falls below the last row.
    click(melody, 15, 4 + 3 * 10 + 5);
    click(melody, 35, 4 + 11 * 10 + 3);
    assertEquals(0, song.getTrack(0).getBeatVolume(0));
    assertEquals(0, song.getTrack(2).getBeatVolume(3));

    // At 600 bpm a beat is 60/600 = 0.1 s, so a 16-beat pass takes 1.6 s and the 0.6 s sleep
    // covers about beats 0 to 5.
    song.setBeatsPerMinute(600); // 0.1 s a beat
    player.start();
    Thread.sleep(600); // the next pass would start at 1.6 s
    player.stop();

    // Only the bass note on beat 1 and the snare on beat 2 sound, in that order.
    assertEquals(2, synth.hits.size());
    double[] melodic = synth.hits.get(0);
    double[] snare = synth.hits.get(1);
    assertEquals(0, (int) melodic[2]);
    assertEquals(1, (int) snare[2]);
    // The hits are one beat, 0.1 s, apart, and the snare lasts one beat.
    assertEquals(0.1, snare[0] - melodic[0], 0.005);
    assertEquals(0.1, snare[1], 1e-9);
    // C2 is MIDI 36, and degree 7 is an octave up, which doubles the frequency.
    assertEquals(2 * EqualTuning.getMIDIFrequency(36), melodic[3], 1e-6);
    assertEquals(2 * 0.333 * 0.5, snare[4], 1e-9);
  }

  @Test
  public void bpmFieldIsClampedTo20To400() {
    DefaultDrumSynth synth = new DefaultDrumSynth();
    SongModel song = new SongModel(4);
    SongDelegate view = new SongDelegate(song, new SongPlayer(song, synth), synth);
    TextField bpm = null;
    for (Component c : view.getControlPanel().getComponents()) {
      if (c instanceof TextField) bpm = (TextField) c;
    }
    // Each pair holds the typed text and the expected tempo, shown back as a double: 500 clamps to
    // 400, 10 to 20, and 95.5 stays.
    for (String[] typed : new String[][] {{"500", "400.0"}, {"10", "20.0"}, {"95.5", "95.5"}}) {
      bpm.setText(typed[0]);
      bpm.dispatchEvent(new ActionEvent(bpm, ActionEvent.ACTION_PERFORMED, typed[0]));
      assertEquals(Double.parseDouble(typed[1]), song.getBeatsPerMinute(), 0);
      assertEquals(typed[1], bpm.getText());
    }
  }

  @Test
  public void soloMutesTheOtherTracksUntilTheLastSoloEnds() throws Exception {
    RecordingSynth synth = new RecordingSynth();
    SongModel song = new SongModel(4);
    SongPlayer player = new SongPlayer(song, synth);
    TrackPlayer t0 = player.getTrackPlayer(0);
    TrackPlayer t1 = player.getTrackPlayer(1);
    TrackPlayer t2 = player.getTrackPlayer(2);
    // Soloing a track unmutes it and mutes all the others.
    player.setTrackSolo(t0, true);
    assertFalse(t0.getMute());
    assertTrue(t1.getMute() && t2.getMute());
    // Beat 0 holds the seeded note on track 0 and a loud one on track 1; only the solo sounds.
    song.getTrack(1).setBeatVolume(0, 3);
    player.start();
    Thread.sleep(100);
    player.stop();
    // Track 1's loud note on beat 0 is muted, so only track 0's seeded note sounds.
    assertEquals(1, synth.hits.size());
    assertEquals(2 * 0.333 * 0.5, synth.hits.get(0)[4], 1e-9);
    player.setTrackSolo(t1, true);
    assertFalse(t1.getMute());
    // Track 1 is still soloed, so ending track 0's solo leaves it muted.
    player.setTrackSolo(t0, false);
    assertTrue(t0.getMute() && t2.getMute());
    player.setTrackSolo(t1, false);
    // When the last solo ends, every track is unmuted.
    assertFalse(t0.getMute() || t1.getMute() || t2.getMute());
  }

  @Test
  public void tuningsMapScaleDegreesFromTheKey() {
    SongModel song = new SongModel(4);
    song.setFundamental(43); // G2
    double g = EqualTuning.getMIDIFrequency(43);
    assertEquals(g, song.getTuning().pitchToFrequency(0), 1e-9);
    // With the default selection, degree 2 is 4 semitones above the key, degree 6 is 11, and
    // degree -1 is 1 semitone below.
    assertEquals(g * Math.pow(2, 4 / 12.0), song.getTuning().pitchToFrequency(2), 1e-9);
    assertEquals(g * Math.pow(2, 11 / 12.0), song.getTuning().pitchToFrequency(6), 1e-9);
    assertEquals(g * Math.pow(2, -1 / 12.0), song.getTuning().pitchToFrequency(-1), 1e-9);
    song.setTuningSelection(1);
    // With selection 1, degree 9 lies 15 semitones up.
    assertEquals(g * Math.pow(2, 15 / 12.0), song.getTuning().pitchToFrequency(9), 1e-9);
  }

  @Test
  public void deletingOneSampleVoiceLeavesTheOthersPlaying() {
    SampleSnare22K gone = new SampleSnare22K();
    SampleSnare22K kept = new SampleSnare22K();
    // One voice is deleted first; the other must still start and raise the engine's usage.
    gone.delete();
    double usage = Synth.getUsage();
    kept.setStage(0, 0);
    assertTrue(Synth.getUsage() > usage);
    kept.delete();
  }

  @Test
  public void jsynSynthLoadsAndPlaysEveryInstrument() throws Exception {
    JSynDrumSynth synth = new JSynDrumSynth();
    synth.init();
    synth.start();
    try {
      // 23 instruments, with "Fwump" at index 18.
      assertEquals(23, synth.getNumInstruments());
      assertEquals(18, synth.getInstrumentIndex("Fwump"));
      for (int i = 0; i < synth.getNumInstruments(); i++) {
        // Each instrument is hit 0.1 s after the synth's current time.
        synth.hit(synth.getTime() + 0.1, 0.2, i, 220.0, 0.5);
      }
      // The sample voices found their WAV files.
      assertNotNull(SampleKickDrum22K.sample);
      assertNotNull(SampleCowbell22K.sample);
    } finally {
      // Stopped and terminated in finally, so the engine is shut down even when an assertion
      // fails.
      synth.stop();
      synth.term();
    }
  }

  /**
   * Depth-first; returns the first TextField found, or null if there is none.
   */
  static TextField textField(Container container) {
    for (Component c : container.getComponents()) {
      TextField found = c instanceof TextField ? (TextField) c
          : c instanceof Container ? textField((Container) c) : null;
      if (found != null) return found;
    }
    return null;
  }

  @Test
  public void closingTheWindowAfterTypingInTheTempoFieldClosesIt() throws Exception {
    DrumBox.main(new String[0]);
    Frame frame = null;
    // The last showing frame titled "DrumBox".
    for (Frame f : Frame.getFrames()) if ("DrumBox".equals(f.getTitle()) && f.isShowing()) frame = f;
    TextField bpm = textField(frame);
    Frame shown = frame;
    // Typing makes the toolkit's input method listen for the window too; it is not the program's.
    EventQueue.invokeAndWait(() -> {
      bpm.dispatchEvent(new FocusEvent(bpm, FocusEvent.FOCUS_GAINED));
      bpm.dispatchEvent(new KeyEvent(bpm, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_5, '5'));
      shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
    });
    // A frame that is no longer displayable has been disposed.
    assertFalse(frame.isDisplayable());
  }
}
