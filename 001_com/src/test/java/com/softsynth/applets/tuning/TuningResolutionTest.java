package com.softsynth.applets.tuning;

import static apptest.AppletDriver.close;
import static apptest.AppletDriver.find;
import static apptest.AppletDriver.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.SynthContext;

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
			assertEquals(440.0 * Math.pow(2.0, 1.0 / 16.0 / 12.0), boxes.get(0).note.frequency.get(), 1e-9);
			assertEquals(220.0, boxes.get(1).note.frequency.get(), 1e-9);

			Field field = TuningResolution.class.getDeclaredField("synthContext");
			field.setAccessible(true);
			SynthContext context = (SynthContext) field.get(applet);
			double silent = context.getUsage();
			assertFalse(boxes.get(0).isSelected());
			boxes.get(0).doClick();
			assertTrue(boxes.get(0).isSelected());
			assertTrue(context.getUsage() > silent);
		} finally {
			close(applet);
		}
	}
}
