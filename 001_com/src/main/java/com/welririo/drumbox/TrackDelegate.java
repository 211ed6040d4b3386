/*
 * Builds the editing panel for one track: a grid of beats by pitch rows above a row of controls,
 * wired both ways to a TrackModel. User actions on the grid, choices, checkboxes and faders call
 * setters on the model. The model's notifications come back through updateTrackModel, which
 * refreshes the widgets, the synth pan and the grid. Notifications from the TrackPlayer move the
 * grid cursor, and solo and in-time changes are passed up to the SongDelegate. Every widget must
 * exist before the model observer is added, because adding it fires an update at once.
 */
package com.welririo.drumbox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class TrackDelegate extends Panel {
  private SongDelegate songDelegate;
  private TrackModel trackModel;
  private SongModel songModel;
  private DrumSynth drumSynth;
  private TrackPlayer trackPlayer;
  private ValueGrid valueGrid;
  private Panel miscPanel;
  private Button clearButton;
  private Choice insChoices;
  private Choice numBeatsChoice;
  private Choice inTimeChoice;
  private Checkbox reverseBox;
  private Checkbox soloBox;
  private VolumeFader volumeFader;
  private PanFader panFader;
  private PanFader probabilityFader;
  
  /**
   * Smallest beat count offered in both beat choices; a choice's item index plus this value gives
   * the beat count.
   */
  private static final int MIN_BEATS = 2;
  private static final int MAX_OFFSET = 12;

  /**
   * Colors indexed by beat volume, from off to loud, handed to the grid for lit cells.
   */
  public static final Color[] enabledVolumeColors =
      new Color[] {
          DrumBox.COLOR_OFF,
          DrumBox.COLOR_QUIET,  
          DrumBox.COLOR_NORMAL, 
          DrumBox.COLOR_LOUD
      };
  /**
   * Dimmed copies of the enabled colors, filled in by the static block below and handed to the
   * grid alongside them.
   */
  public static Color[] disabledVolumeColors =
      new Color[TrackDelegate.enabledVolumeColors.length];

  static {
    for (int i = 0; i < TrackDelegate.enabledVolumeColors.length; i++) {
      Color enCol = TrackDelegate.enabledVolumeColors[i];
      // Averages each channel with 60, pulling it toward dark gray; e.g., a red channel of 200
      // becomes (60 + 200) / 2 = 130.
      Color disCol = new Color((60 + enCol.getRed()) / 2,
                               (60 + enCol.getGreen()) / 2,
                               (60 + enCol.getBlue()) / 2);
      TrackDelegate.disabledVolumeColors[i] = disCol;
    }
  }

  /**
   * instrumentIndex is a position among the instruments whose tunability fits this track, not a
   * synth index; setDefaultInstrument resolves it.
   */
  public TrackDelegate(final int instrumentIndex,
                       final SongDelegate pSongDelegate,
                       final TrackModel pTrackModel,
                       final TrackPlayer pTrackPlayer, final DrumSynth pDrumSynth) {
    songDelegate = pSongDelegate;
    trackModel = pTrackModel;
    drumSynth = pDrumSynth;
    trackPlayer = pTrackPlayer;
    songModel = trackModel.getSongModel();

    setLayout(new BorderLayout());
    Panel gridPanel = new Panel(new BorderLayout()) {
      // Leaves a margin of 4 above the grid and 10 on each side, with none below.
      Insets border = new Insets(4, 10, 0, 10);
      public Insets getInsets() {
        return border;
      }
    };
    this.valueGrid = new ValueGrid(trackModel.getNumPitchLevels(),
                                   trackModel.getNumBeats(), TrackDelegate.enabledVolumeColors,
                                   TrackDelegate.disabledVolumeColors, DrumBox.COLOR_CURSOR) {
      // Each column lights at most one cell: the row of that beat's pitch shows its volume, and
      // every other row shows 0. Pitch 0 is the bottom row; e.g., with 5 pitch levels, pitch 1
      // maps to row 5 - 1 - 1 = 3.
      public int getValue(final int row, final int column) {
        int pRow = TrackDelegate.this.trackModel.getNumPitchLevels() -
          TrackDelegate.this.trackModel.getBeatPitch(column) - 1;
        if (row != pRow) {
          return 0;
        }
        return TrackDelegate.this.trackModel.getBeatVolume(column);
      }
    };
    gridPanel.add("Center", this.valueGrid);
    add("Center", gridPanel);
    
    valueGrid.setMaxColumns(trackModel.getMaxBeats());
    valueGrid.addValueGridListener(new ValueGridListener() {
      // Holds the volume picked on mouse down, so dragging paints every crossed cell with that
      // same value: either the current volume, or 0 to erase.
      int newVolume;
      // Clicking a cell that already has the same pitch and the current volume yields 0, so a
      // second click on a lit cell clears it.
      private int calcNewVolume(final int newPitch, final int beatIndex) {
        int newVolume = TrackDelegate.this.songDelegate.getCurrentVolumeToSet();
        if (newPitch == TrackDelegate.this.trackModel.getBeatPitch(beatIndex) &&
            newVolume == TrackDelegate.this.trackModel.getBeatVolume(beatIndex)) {
          newVolume = 0;
        }
        return newVolume;
      }
      private void turnOnGrid(final boolean calcNewVolume, final int row,
                              final int column) {
        // Inverts the row mapping used by getValue; row 0 is the top row and holds the highest
        // pitch.
        int newPitch = TrackDelegate.this.trackModel.getNumPitchLevels() - row -  1;
        if (calcNewVolume) {
          newVolume = calcNewVolume(newPitch, column);
        }
        TrackDelegate.this.trackModel.setBeatVolumePitch(column, newVolume, newPitch);
      }
      
      public void gridDown(final ValueGridEvent vge) {
        turnOnGrid(true, vge.getRow(), vge.getColumn());
      }

      public void gridDragged(final ValueGridEvent vge) {
        turnOnGrid(false, vge.getRow(), vge.getColumn());
      }

      // Nothing to do on release, because the model was already updated on down and on drag.
      public void gridUp(final ValueGridEvent vge) {
      }
    });
    valueGrid.setBackground(DrumBox.COLOR_GRID);

    miscPanel = new Panel();
    add("South", miscPanel);

    miscPanel.add(clearButton = new Button("Clear"));
    clearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        trackModel.clear();
      }
    });

    miscPanel.add(insChoices = setupInsChoice());
    miscPanel.add(numBeatsChoice = setupBeatsChoice());
    numBeatsChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        Choice choices = (Choice) e.getSource();
        // Item 0 is "2", so the index plus MIN_BEATS gives the beat count.
        trackModel.setNumBeats(choices.getSelectedIndex() + MIN_BEATS);
      }
    });
    miscPanel.add(new Label("notes in"));
    miscPanel.add(inTimeChoice = setupBeatsChoice());
    inTimeChoice.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        Choice choices = (Choice) e.getSource();
        trackModel.setInTimeOf(choices.getSelectedIndex() + MIN_BEATS);
      }
    });
    miscPanel.add(new Label("beats"));

    miscPanel.add(reverseBox = new Checkbox("<"));
    reverseBox.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        TrackDelegate.this.trackModel.setReversed(TrackDelegate.this.reverseBox.getState());
      }
    });

    miscPanel.add(soloBox = new Checkbox("Solo"));
    soloBox.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        boolean isSolo = TrackDelegate.this.soloBox.getState();
        TrackDelegate.this.songDelegate.setTrackSolo(TrackDelegate.this.trackPlayer, isSolo);
        // Orange marks a soloed track; null returns the checkbox to its inherited background.
        TrackDelegate.this.soloBox.setBackground(isSolo ? Color.orange : null);
      }
    });
    
    miscPanel.add(volumeFader = new VolumeFader());
    volumeFader.setBackground(Color.white);
    volumeFader.addObserver(new Observer() {
      public void update(final Observable o, final Object arg) {
        // A CHANGED_OTHER code updates the model silently through tweakVolume, so no notification
        // flows back to reset this fader. Any other code uses setVolume, which notifies observers.
        if (((Integer) arg).intValue() == TrackModel.CHANGED_OTHER) {
          TrackDelegate.this.trackModel.tweakVolume(TrackDelegate.this.volumeFader.getValue());
        } else {
          TrackDelegate.this.trackModel.setVolume(TrackDelegate.this.volumeFader.getValue());
        }
      }
    });
    miscPanel.add(panFader = new PanFader("L", "R"));
    panFader.setBackground(Color.white);
    panFader.addObserver(new Observer() {
      public void update(final Observable o, final Object arg) {
        if (((Integer) arg).intValue() == TrackModel.CHANGED_OTHER) {
          // Maps the fader value v to pan 2v - 1, so 0 gives -1, 0.5 gives 0 and 1 gives 1;
          // updateTrackModel applies the inverse.
          TrackDelegate.this.trackModel.tweakPan(TrackDelegate.this.panFader.getValue() * 2 - 1);
        } else {
          TrackDelegate.this.trackModel.setPan(TrackDelegate.this.panFader.getValue() * 2 - 1);
        }
      }
    });
    miscPanel.add(probabilityFader = new PanFader("N", "Y"));
    probabilityFader.setBackground(Color.white);
    probabilityFader.addObserver(new Observer() {
      public void update(final Observable o, final Object arg) {
        if (((Integer) arg).intValue() == TrackModel.CHANGED_OTHER) {
          TrackDelegate.this.trackModel.tweakProbability(TrackDelegate.this.probabilityFader.getValue());
        } else {
          TrackDelegate.this.trackModel.setProbability(TrackDelegate.this.probabilityFader.getValue());
        }
      }
    });
    
    // Added last because TrackModel.addObserver fires CHANGED_OTHER and CHANGED_BEATS immediately,
    // and updateTrackModel then touches the checkbox, faders and choices built above.
    trackModel.addObserver(new Observer() {
      public void update(final Observable o, final Object arg) {
          updateTrackModel(o, arg);
      }
    });

    trackPlayer.addObserver(new Observer() {
      public void update(final Observable o, final Object arg) {
        // Runs after each beat the player handles, so the cursor follows the player's current beat
        // index.
        valueGrid.setCursorColumn(TrackDelegate.this.trackPlayer.getBeat());
      }
    });

    // Only stores the model's default instrument; TrackModel.reset is what copies the default into
    // the current instrument.
    setDefaultInstrument(instrumentIndex);
    validate();
  }

  public TrackModel getTrackModel() {
    return trackModel;
  }

  /**
   * Sets how many grid columns fit in maxTimeOf master beats at this track's rate. E.g., 3 notes
   * in 4 beats with maxTimeOf 8 gives 8 * 3 / 4 = 6 columns, and integer division drops any
   * fraction.
   */
  public void setMaxTimeOf(final int maxTimeOf) {
   valueGrid.setMaxColumns(maxTimeOf * trackModel.getNumBeats() / trackModel.getInTimeOf());
   valueGrid.repaint();
  }

  /**
   * Called for each model notification, with arg holding one of the TrackModel CHANGED_ codes;
   * CHANGED_NOTE needs only the repaint at the end.
   */
  public void updateTrackModel(final Observable o, final Object arg) {
    int changed = ((Integer) arg).intValue();
      switch (changed) {
        case TrackModel.CHANGED_OTHER:
          if (insChoices != null) {
            insChoices.select(drumSynth.getInstrumentName(trackModel.getInstrumentIndex()));
          }
          reverseBox.setState(trackModel.getReversed());
          volumeFader.setValue(trackModel.getVolume());
          // Inverse of the fader mapping, taking pan from -1..1 back to 0..1; e.g., pan 0.5 gives
          // 0.75.
          panFader.setValue((trackModel.getPan() + 1) * 0.5);
          probabilityFader.setValue(trackModel.getProbability());
          // Pushes the track's pan to the synth under the track's instrument index.
          drumSynth.setPan(trackModel.getInstrumentIndex(), trackModel.getPan());
          break;
        case TrackModel.CHANGED_BEATS:
          if (numBeatsChoice != null) {
            // Inverse of the choice listeners: 16 beats selects item 16 - 2 = 14.
            numBeatsChoice.select(trackModel.getNumBeats() - MIN_BEATS);
          }
          if (inTimeChoice != null) {
            inTimeChoice.select(trackModel.getInTimeOf() - MIN_BEATS);
          }
          valueGrid.setNumColumns(trackModel.getNumBeats());
          songDelegate.updateInTimeOf(this);
          break;
      }
      valueGrid.repaint();
  }
  
  void setDefaultInstrument(final int instrumentIndex) {
    // Counts the matching instruments as it scans and stops at the synth index where the count
    // first reaches instrumentIndex. E.g., instrumentIndex 1 on a one-level track picks the second
    // untunable instrument. If fewer instruments match, no default is set.
    int matchIndex = -1;
    for (int i = 0; i < drumSynth.getNumInstruments(); i++) {
      // Check that our pitch levels matches the instruments tunability
      if (drumSynth.isTunable(i)) {
        if (trackModel.getNumPitchLevels() > 1) {
          matchIndex++;
        }
      } else {
        if (trackModel.getNumPitchLevels() <= 1) {
          matchIndex++;
        }
      }
      if (matchIndex == instrumentIndex) {
        trackModel.setDefaultInstrumentIndex(i);
        break;
      }
    }
  }

  Choice setupInsChoice() {
    Choice choices = new Choice();
    // Maps the selected name back to a synth index, because the list holds only the instruments
    // that fit this track, so its positions differ from synth indices.
    choices.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        Choice ch = (Choice) e.getSource();
        String insName = ch.getSelectedItem();
        int insIndex = drumSynth.getInstrumentIndex(insName);
        trackModel.setInstrumentIndex(insIndex);
      }
    });
    for (int i = 0; i < drumSynth.getNumInstruments(); i++) {
      boolean isTunable = drumSynth.isTunable(i);
      // Uses the same tunability filter as setDefaultInstrument: tunable instruments for tracks
      // with more than one pitch level, untunable ones for single-level tracks. List positions
      // therefore line up with that method's count.
      if (trackModel.getNumPitchLevels() > 1 && isTunable ||
      trackModel.getNumPitchLevels() <= 1 && ! isTunable) {
        choices.addItem(drumSynth.getInstrumentName(i));
      }
    }

    return (choices);
  }

  Choice setupBeatsChoice() {
    Choice choices = new Choice();
    // Lists MIN_BEATS through getMaxBeats inclusive; with 32 max beats that is 31 items, "2" to
    // "32".
    for (int i = MIN_BEATS; i < trackModel.getMaxBeats() + 1; i++) {
      choices.addItem(i + "");
    }
    return (choices);
  }

  public Panel getMiscPanel() {
    return miscPanel;
  }
  
  /**
   * Forwards the flag to the grid and the controls listed below.
   */
  public void setEnabled(boolean flag) {
    valueGrid.setEnabled(flag);
    clearButton.setEnabled(flag);
    insChoices.setEnabled(flag);
    numBeatsChoice.setEnabled(flag);
    inTimeChoice.setEnabled(flag);
    reverseBox.setEnabled(flag);
    volumeFader.setEnabled(flag);
    panFader.setEnabled(flag);
    probabilityFader.setEnabled(flag);
  }
}
