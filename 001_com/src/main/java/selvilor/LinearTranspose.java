package selvilor;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.view102.LabelledFader;
import com.softsynth.jsyn.view102.Tweakable;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;

// This applet exemplifies linear transposition. You can use the faders
// to calculate and enact a new frequency of each note.

@SuppressWarnings("serial")
public class LinearTranspose extends Applet implements Tweakable {
	LineOut myOut;
	MelodyPlayer player;

	/**
	 * Durations are counted in units of 0.070 s (set in start). An eighth is 2 units = 0.14 s, and
	 * a dotted quarter is 6 units = 0.42 s.
	 */
	private final static int DE = 2; // Duration of eighth note.
	private final static int DED = DE * 3 / 2; // Duration of dotted eighth note.
	private final static int DQ = 4; // Duration of quarter note.
	private final static int DQD = DQ * 3 / 2; // Duration of dotted quarter note.
	private final static int DH = 8; // Duration of half note.
	private final static int DHD = DH * 3 / 2; // Duration of dotted half note.

	// Deedle, dee, dee, dee, dee, dee deedle o'dude,
	// dEEdle, dEEdle, dEEdle, doooodle o'dude.

	int[] pitches = new int[] { 4, 2, 0,

			4, 2, 0,

			7, 5, 5, 4,

			7, 5, 5, 4,

			7, 12, 12, 11, 9, 11, 12, 7, 7, 7,

			12, 12, 12, 11, 9, 11, 12, 7, 7, 7, 7,

			12, 12, 11, 9, 11, 12, 7, 7, 7, 5 };

	/**
	 * Each duration belongs to the pitch at the same index. Both arrays hold 45 notes, and Melody
	 * takes its note count from pitches.length.
	 */
	int[] durations = new int[] { DQD, DQD, DHD, DQD, DQD, DHD,

	DQD, DQ, DE, DHD, DQD, DQ, DE, DHD,

	DE, DQ, DE, DE, DE, DE, DQ, DE, DQ, DE,

	DE, DE, DE, DE, DE, DE, DQ, DE, DQ, DE, DE,

	DQ, DE, DE, DE, DE, DE, DE, DE, DQ, DE };

	Melody melody;

	// Equal temperament based at 200Hz.
	static final EqualTemperedTuning tuning = new EqualTemperedTuning(200.0);

	double freqScalar = 1.0;
	double freqAdder = 0.0;
	LabelledFader multiplyFader;
	LabelledFader addFader;
	Button resetButton;
	volatile boolean go = false;

	public static void main(String args[]) {
		LinearTranspose applet = new LinearTranspose();
		AppletFrame frame = new AppletFrame("Transpose: freq' = A*freq + B", applet);
		frame.resize(600, 120);
		frame.show();
		frame.test();
	}

	public void start() {
		try {
			Synth.startEngine(0);

			player = new MelodyPlayer() {
				// Convert pitch to frequency.
				double pitchToFreq(int pitch) {
					// freq' = A * freq + B. Multiplying keeps interval ratios, but adding does
					// not. With A = 1 and B = 100, notes at 200 and 400 Hz become 300 and 500 Hz,
					// so the octave is no longer 2:1. The fields are read at each call, so fader
					// changes apply from the next conversion.
					return (super.pitchToFreq(pitch) * freqScalar) + freqAdder;
				}
			};

			melody = new Melody(pitches.length, pitches, durations);
			player.setMelody(melody);
			player.setLoop(true);
			player.setSecondsPerUnitDuration(0.070);

			myOut = new LineOut();

			// Connect the player to the left and right audio output.
			player.getOutput().connect(0, myOut.input, 0);
			player.getOutput().connect(0, myOut.input, 1);
			myOut.start();

			setLayout(new GridLayout(0, 1));
			// The control IDs 0x01 and 0x02 must match the cases in tweak. A ranges from 0.25 to
			// 4, and B from -50 to 400 Hz.
			add(multiplyFader = new LabelledFader(this, 0x01, "Multiply by (A)", 1.00, 0.25, 4.0));
			add(addFader = new LabelledFader(this, 0x02, "Add (B)", 0.0, -50.0, 400.0));
			add(resetButton = new Button("Reset Transposition"));

			getParent().validate();
			getToolkit().sync();
			player.start();

		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}
	}

	public void stop() {
		try {
			player.stop();
			removeAll();
			Synth.stopEngine();
		} catch (SynthException e) {
			System.out.println("Caught " + e);
		}
	}

	/**
	 * Unknown control IDs are ignored.
	 */
	public void tweak(int whichControl, double strength) {
		switch (whichControl) {
		case 0x01:
			freqScalar = strength;
			break;

		case 0x02:
			freqAdder = strength;
			break;
		}
	}

	public boolean action(Event evt, Object what) {
		if (evt.target == resetButton) {
			// This sets A = 1 and B = 0, under which every note keeps its base frequency.
			multiplyFader.setValue(1.0);
			addFader.setValue(0.0);
			Runtime.getRuntime().gc();
		} else {
			// Returning false leaves other events to default AWT handling.
			return false;
		}
		return true;
	}
}
