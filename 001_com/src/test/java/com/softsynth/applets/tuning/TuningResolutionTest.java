/*
 * Drives the tuning applet's Swing controls in a real window and checks what they compute. Two
 * slider moves must update the report text and the frequencies of both note boxes. Both boxes
 * start selected with their synth notes started, and unchecking one queues one more block on its
 * envelope port. Private fields are read by reflection because the checks need state that the test
 * has no other way to reach.
 */
package com.softsynth.applets.tuning;

import static apptest.AppletDriver.close;
import static apptest.AppletDriver.find;
import static apptest.AppletDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.SynthDataQueue;
import com.softsynth.jsyn.SynthUnit;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.Test;

public class TuningResolutionTest {
	@Test
	public void slidersRecomputeTheNotesAndTheBoxesStartThem() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		TuningResolution applet = new TuningResolution();
		try {
			open(applet, 600, 500);
			List<JSlider> sliders = find(applet, JSlider.class);
			List<TuningResolution.NoteBox> boxes = find(applet, TuningResolution.NoteBox.class);
			sliders.get(0).setValue(4);
			sliders.get(3).setValue(6);
			String text = find(applet, JTextArea.class).get(0).getText();
			assertTrue(text.contains("errorInCents = 6.25\n"));
			assertTrue(text.contains("intervalFrequency = 220.0\n"));
			// 2^(1/16/12) is one sixteenth of an equal semitone, and 100 / 16 = 6.25 cents, which
			// matches the error the report shows.
			assertEquals(440.0 * Math.pow(2.0, 1.0 / 16.0 / 12.0), boxes.get(0).note.frequency.get(), 1e-9);
			assertEquals(220.0, boxes.get(1).note.frequency.get(), 1e-9);

			// Both boxes start checked and their notes playing.
			Field started = SynthUnit.class.getDeclaredField("started");
			started.setAccessible(true);
			for (TuningResolution.NoteBox box : boxes) {
				assertTrue(box.isSelected());
				assertTrue((Boolean) started.get(box.note));
			}
			// Unchecking queues the release of the envelope.
			Field blocks = SynthDataQueue.class.getDeclaredField("blocks");
			blocks.setAccessible(true);
			List<?> queued = (List<?>) blocks.get(((SimpleSawNote) boxes.get(0).note).envPlayer.envelopePort);
			int before = queued.size();
			boxes.get(0).doClick();
			assertFalse(boxes.get(0).isSelected());
			// The queue size is taken before the click, so the check is for exactly one added
			// block.
			assertEquals(before + 1, queued.size());
		} finally {
			// Closed in finally, so the window goes away even when an assertion fails.
			close(applet);
		}
	}
}
