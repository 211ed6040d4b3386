/*
 * Window tests are skipped when headless. Each opens an applet with AppletDriver, works its
 * controls with tick, slide and press, reads unit ports, and closes the applet in finally. The
 * MelodyPlayer and FunctionDrawingPad tests need no window.
 */
package selvilor;

import static apptest.AppletDriver.close;
import static apptest.AppletDriver.find;
import static apptest.AppletDriver.open;
import static apptest.AppletDriver.press;
import static apptest.AppletDriver.slide;
import static apptest.AppletDriver.tick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.view11x.PortFader;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Starts the selvilor applets as their main methods do and works their controls. */
public class SelvilorAppletsTest {
	@Test
	public void hearNoiseShowsTheFrequencyFaderForRedNoiseOnlyAndSetsTheLevel() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		HearNoise applet = new HearNoise();
		try {
			open(applet, 600, 500);
			// The level starts at -15 dB, a gain of 10^(-15/20), about 0.178; the fader at its top
			// gives 1.0.
			assertEquals(Math.pow(10.0, -15.0 / 20.0), applet.ampUnit.inputB.get(), 1e-9);
			// The frequency fader is shown only while source box 2 is ticked; ticking box 1
			// removes it again.
			assertFalse(applet.faderPanel.isAncestorOf(applet.freqFader));
			tick(applet.sourceBoxes[2], true);
			assertTrue(applet.faderPanel.isAncestorOf(applet.freqFader));
			slide(applet.freqFader, 0.0);
			// The frequency fader at its bottom sends 50 to the lag unit.
			assertEquals(50.0, applet.lagUnit.input.get(), 1e-9);
			tick(applet.sourceBoxes[1], true);
			assertFalse(applet.faderPanel.isAncestorOf(applet.freqFader));
			slide(applet.ampFader, 1.0);
			assertEquals(1.0, applet.ampUnit.inputB.get(), 1e-9);
		} finally {
			close(applet);
		}
	}

	@Test
	public void interAuralTimeDelayAndJustAmplitudeFadersSetTheirPorts() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		InterAuralTimeDelay delay = new InterAuralTimeDelay();
		JustAmplitude amplitude = new JustAmplitude();
		try {
			open(delay, 600, 120);
			List<PortFader> faders = find(delay, PortFader.class);
			// The first fader at its top gives a lag input of 3.0, and the third at its bottom
			// gives a saw at 40 Hz.
			slide(faders.get(0), 1.0);
			slide(faders.get(2), 0.0);
			assertEquals(3.0, delay.expLag.input.get(), 1e-9);
			assertEquals(40.0, delay.sawOsc.frequency.get(), 1e-9);
			close(delay);
			// Cleared so the finally block does not close this applet a second time.
			delay = null;
			open(amplitude, 500, 400);
			assertEquals(0.0, amplitude.myNoise.amplitude.get(), 0.0);
			slide(amplitude.ampFader, 0.5);
			assertEquals(0.5, amplitude.myNoise.amplitude.get(), 0.001);
		} finally {
			close(delay);
			close(amplitude);
		}
	}

	@Test
	public void linearTransposePlaysTheMelodyAtAFreqTimesAPlusB() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		LinearTranspose applet = new LinearTranspose();
		try {
			open(applet, 600, 120);
			// Pitch 12 maps to 400 Hz. With both faders at their top it maps to 4 × 400 + 400 =
			// 2000 Hz.
			assertEquals(400.0, applet.player.pitchToFreq(12), 1e-9);
			slide(applet.multiplyFader, 1.0);
			slide(applet.addFader, 1.0);
			assertEquals(4.0 * 400.0 + 400.0, applet.player.pitchToFreq(12), 1e-9);
			List<Double> frequencies = new ArrayList<Double>();
			for (int pitch : applet.pitches) {
				frequencies.add(applet.player.pitchToFreq(pitch));
			}
			// Polls for up to 150 × 20 ms = 3 seconds until the oscillator holds one of the
			// melody's mapped frequencies.
			for (int i = 0; (i < 150) && !frequencies.contains(applet.player.osc.frequency.get()); i++) {
				Thread.sleep(20);
			}
			assertTrue(frequencies.contains(applet.player.osc.frequency.get()));
			press(applet.resetButton);
			assertEquals(400.0, applet.player.pitchToFreq(12), 1e-9);
		} finally {
			close(applet);
		}
	}

	@Test
	public void melodyPlayerPlaysPitchesForTheirDurationsAndLoopsOnlyWhenAsked() throws Exception {
		Synth.startEngine(0);
		List<Integer> played = Collections.synchronizedList(new ArrayList<Integer>());
		// Records each pitch the player converts.
		MelodyPlayer player = new MelodyPlayer() {
			double pitchToFreq(int pitch) {
				played.add(pitch);
				return super.pitchToFreq(pitch);
			}
		};
		try {
			// The melody holds 2 notes, so pitch 99 is never played. Durations 1 and 2 at 0.05
			// seconds per unit take 0.15 seconds, which the check below allows as at least 0.14.
			player.setMelody(new Melody(2, new int[] { 0, 12, 99 }, new int[] { 1, 2, 1 }));
			player.setSecondsPerUnitDuration(0.05);
			long began = System.nanoTime();
			player.start();
			player.thread.join(5000);
			assertTrue(System.nanoTime() - began >= 140000000L);
			assertEquals(List.of(0, 12), played);
			// Once the melody has finished, the oscillator keeps the last note's frequency, 400 Hz
			// for pitch 12.
			assertEquals(400.0, player.osc.frequency.get(), 1e-9);
			played.clear();
			player.setLoop(true);
			player.start();
			Thread.sleep(400);
			player.stop();
			assertTrue(played.size() > 2);
			// In a loop the third conversion is pitch 0 again, so the melody restarts.
			assertEquals(0, (int) played.get(2));
		} finally {
			Synth.stopEngine();
		}
	}

	@Test
	public void smoothingFiltersEverySampleButTheEnds() {
		double[] data = { 0, 0, 0, 4, 0, 0, 8 };
		new FunctionDrawingPad(data, false).smooth();
		// Each inner sample becomes (left + 2 × self + right) / 4 of the old values; for example
		// index 3 is (0 + 8 + 0) / 4 = 2. The two ends stay as they were.
		assertArrayEquals(new double[] { 0, 0, 1, 2, 1, 2, 8 }, data, 1e-12);
	}

	@Test
	public void drawingPadWritesEverySampleThePenTouchesUpToTheLast() {
		// Ten samples on a 100 x 100 pad: each index is 10 pixels wide, y 0, 25 and 50 are 1.0, 0.5 and 0.0.
		double[] data = new double[10];
		FunctionDrawingPad pad = new FunctionDrawingPad(data, false);
		pad.setSize(100, 100);
		pad.mouseDown(null, 5, 50);
		pad.mouseUp(null, 45, 0);
		pad.mouseDown(null, 95, 25);
		pad.mouseUp(null, 95, 25);
		// The drag fills indices 0 to 4 in a straight line from 0.0 to 1.0, giving 0.25, 0.5 and
		// 0.75 between. The click writes 0.5 into index 9 alone.
		assertArrayEquals(new double[] { 0, 0.25, 0.5, 0.75, 1, 0, 0, 0, 0, 0.5 }, data, 1e-12);
		// A circular pad draws up to the slot before the last, which stays equal to the first.
		double[] ring = new double[10];
		pad = new FunctionDrawingPad(ring, true);
		pad.setSize(100, 100);
		pad.mouseDown(null, 99, 25);
		pad.mouseUp(null, 99, 25);
		// x 99 writes slot 8, and the last slot stays 0 like the first.
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0.5, 0 }, ring, 1e-12);
	}
}
