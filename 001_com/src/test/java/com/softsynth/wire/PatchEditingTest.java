/*
 * Drives a live patch window the way a user would, by dispatching mouse events to jack and title
 * components and by clicking buttons, then checks the connections, values, names and files that
 * result. Before each test the JSyn engine starts and a fresh top-level patch opens; after each
 * test every window is disposed. add sets a module up and places it, drag fakes a press, drag and
 * release, and answer presses a button in the next dialog to appear. Tests that raise a dialog
 * therefore arm answer first. The whole class is skipped when there is no display.
 */
package com.softsynth.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.view.CustomFaderDouble;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Works a patch window as a user does: adds modules, drags between jacks and titles, edits. */
public class PatchEditingTest {
	/**
	 * The top-level patch shown for the current test, made anew in openPatch.
	 */
	Patch patch;

	@BeforeClass
	public static void needsDisplay() {
		// A patch window needs a screen, so an assumption failing here skips every test on a
		// headless machine.
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@Before
	public void openPatch() {
		// Started before any module is added; adding units raises Synth.getUsage, as the delete
		// test checks.
		Synth.start(0, 44100);
		// A clock is set here, and the engine-off test clears it to null.
		Wire.clock = new SynthClock();
		patch = new Patch();
		patch.setName("top");
		patch.setupPatchWindow();
		patch.show();
	}

	@After
	public void closeWindows() {
		// Disposes every window, including any dialog left open, so nothing carries over into the
		// next test.
		for (Window window : Window.getWindows()) window.dispose();
	}

	/** Sets a module up and puts it in the patch, as the loaders and the Add menu do. */
	static <M extends Module> M add(Patch patch, M module, String name, String type) {
		// makeNameUnique runs first, so a taken name gets a number, as "osc" becomes "osc1" in the
		// range-editor test.
		module.setup(patch, patch.makeNameUnique(name), type);
		// Placed before addModule, so the count covers only earlier modules: the first sits at x =
		// 20 and the second at 140.
		module.setLocation(20 + 120 * patch.modules.size(), 20);
		patch.addModule(module);
		return module;
	}

	static void mouse(Component comp, int id, Point at, int clicks) {
		// Button 1 is held down, with the given click count; a count of 2 makes a double click.
		comp.dispatchEvent(new MouseEvent(comp, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
				at.x, at.y, clicks, false, MouseEvent.BUTTON1));
	}

	/** Presses on one component and lets go over another, as a drag with the mouse does. */
	static void drag(Component from, Component to) {
		mouse(from, MouseEvent.MOUSE_PRESSED, new Point(3, 3), 1);
		// The drag and release go to the pressed component, as Swing delivers a real drag, so the
		// target point is converted into that component's coordinates.
		Point end = SwingUtilities.convertPoint(to, 5, 5, from);
		mouse(from, MouseEvent.MOUSE_DRAGGED, end, 1);
		mouse(from, MouseEvent.MOUSE_RELEASED, end, 1);
	}

	static Component jack(Module module, String name) {
		// Takes part 0 of the named jack; for other parts, such as the second part of LineOut's
		// input, call getJack with the part.
		return module.getJack(name, 0).getComponent();
	}

	/**
	 * Presses the button of that label in the next dialog that shows; the flag tells when it has.
	 * The press waits for the dialog's shown event, after which an option pane no longer resets
	 * its answer.
	 */
	static AtomicBoolean answer(String label) {
		AtomicBoolean answered = new AtomicBoolean();
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			public void eventDispatched(AWTEvent event) {
				// find runs on every component event, but only the shown event of a JDialog that
				// holds such a button acts.
				AbstractButton button = find((Component) event.getSource(), label);
				if (event.getID() == ComponentEvent.COMPONENT_SHOWN && event.getSource() instanceof JDialog && button != null) {
					// Removed at once, so the listener answers a single dialog.
					Toolkit.getDefaultToolkit().removeAWTEventListener(this);
					answered.set(true);
					// Clicked later on the event thread, after the shown event has been handled.
					SwingUtilities.invokeLater(button::doClick);
				}
			}
		}, AWTEvent.COMPONENT_EVENT_MASK);
		return answered;
	}

	static AbstractButton find(Component comp, String label) {
		// Searches depth first: the first button whose text matches exactly is returned, or null
		// when none does.
		if (comp instanceof AbstractButton && label.equals(((AbstractButton) comp).getText())) return (AbstractButton) comp;
		if (comp instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) comp).getComponents()) {
				AbstractButton found = find(child, label);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void unitsConnectAndDisconnectByDraggingBetweenJacks() {
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		UnitModule out = add(patch, new UnitModule(), "out", "com.softsynth.jsyn.LineOut");
		// A full class name is accepted, and the type kept is the short name.
		assertEquals("LineOut", out.getType());
		assertEquals(2, out.jacks.size()); // input, parts 0 and 1
		drag(jack(osc, "output"), out.getJack("input", 1).getComponent());
		assertSame(out.getJack("input", 1), osc.getJack("output", 0).getConnected(0));
		assertTrue(patch.getModified());
		// Dragging from the input end also connects, here to part 0, which makes two connections.
		drag(jack(out, "input"), jack(osc, "output")); // from either end
		assertEquals(2, osc.getJack("output", 0).getConnectedCount());
		// Dragging the same pair again removes that connection.
		drag(jack(osc, "output"), out.getJack("input", 1).getComponent());
		assertEquals(1, osc.getJack("output", 0).getConnectedCount());
	}

	@Test
	public void jacksConnectOnlyOutputToInputOfAKindWithRoom() {
		UnitModule a = add(patch, new UnitModule(), "a", "SineOscillator");
		UnitModule b = add(patch, new UnitModule(), "b", "SineOscillator");
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		UnitModule env = add(patch, new UnitModule(), "env", "EnvelopePlayer");
		// Refused in turn: output to output, input to input, a fader's output to an output, an
		// audio output to an envelope port, and an output to the fader's own title jack.
		assertFalse(a.getJack("output", 0).connect(b.getJack("output", 0)));
		assertFalse(a.getJack("frequency", 0).connect(b.getJack("amplitude", 0)));
		assertFalse(fader.outPort.connect(b.getJack("output", 0)));
		assertFalse(a.getJack("output", 0).connect(env.getJack("envelopePort", 0)));
		assertFalse(a.getJack("output", 0).connect(fader.dragger.getWireJack()));
		assertTrue(a.getJack("output", 0).connect(b.getJack("frequency", 0)));
		assertFalse(fader.outPort.connect(b.getJack("frequency", 0))); // one driver only
		// A different input of the same unit still has room.
		assertTrue(fader.outPort.connect(b.getJack("amplitude", 0)));
	}

	@Test
	public void fadersKnobsAndNumberFieldsSetTheConnectedPorts() {
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		NumericKnobModule knob = add(patch, new NumericKnobModule(), "knob", "NumericKnobModule");
		NumericTextModule number = add(patch, new NumericTextModule(), "number", "NumericTextModule");
		SineOscillator unit = (SineOscillator) osc.unit;
		drag(jack(fader, "output"), jack(osc, "frequency"));
		drag(jack(knob, "output"), jack(osc, "amplitude"));
		drag(jack(number, "output"), jack(osc, "phase"));
		((CustomFaderDouble) fader.valCon).setValue(250); // the slider's own step, as a user's drag
		// Slider step 250 gives 0.25 with the fader's starting range, and the status line echoes
		// the fader's name and value.
		assertEquals(0.25, unit.frequency.get(), 1e-9);
		assertEquals("fader = 0.25", patch.status.getText());
		fader.valuePort.setMax(1000.0);
		fader.valuePort.set(440.0);
		// sendValue pushes the port's 440 through the wire to the oscillator's frequency.
		fader.sendValue();
		assertEquals(440.0, unit.frequency.get(), 1e-9);
		// The knob's title takes the name of the port it drives, cut here to "amplitu".
		assertEquals("amplitu", knob.dragger.getText());
		number.setText("0.5");
		// actionPerformed reads the typed text; a null event is enough to trigger it.
		number.actionPerformed(null);
		assertEquals(0.5, unit.phase.get(), 1e-9);
		number.setText("half");
		number.actionPerformed(null);
		// Text that is no number is replaced by "Error!", and the port keeps its last value, 0.5.
		assertEquals("Error!", number.getText());
		assertEquals(0.5, unit.phase.get(), 1e-9);
	}

	@Test
	public void engineOffKeepsFadersWorkingWithoutSending() {
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		drag(jack(fader, "output"), jack(osc, "amplitude"));
		Wire.clock = null;
		((CustomFaderDouble) fader.valCon).setValue(600);
		// With Wire.clock cleared, the fader still takes a value without raising, but the
		// amplitude stays at its starting 0.
		assertEquals(0.0, ((SineOscillator) osc.unit).amplitude.get(), 1e-9);
	}

	@Test
	public void titlesMoveSelectAndEditTheirModules() {
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		UnitModule other = add(patch, new UnitModule(), "other", "SineOscillator");
		Point before = osc.getPanel().getLocation();
		Component title = osc.dragger;
		mouse(title, MouseEvent.MOUSE_PRESSED, new Point(3, 3), 1);
		// A drag of (50, 20) from the press point moves the panel by exactly that much.
		mouse(title, MouseEvent.MOUSE_DRAGGED, new Point(53, 23), 1);
		mouse(title, MouseEvent.MOUSE_RELEASED, new Point(53, 23), 1);
		assertEquals(new Point(before.x + 50, before.y + 20), osc.getPanel().getLocation());
		assertTrue(osc.getSelected());
		// Pressing another title moves the selection away from the first module.
		mouse(other.dragger, MouseEvent.MOUSE_PRESSED, new Point(3, 3), 1);
		assertFalse(osc.getSelected());
		assertSame(other, patch.selectedModule);
		// The double click opens an editing dialog; pressing OK with the name untouched leaves it
		// "other".
		answer("OK");
		mouse(other.dragger, MouseEvent.MOUSE_CLICKED, new Point(3, 3), 2);
		assertEquals("other", other.getName());
		// A free name comes back as the same String instance, and a taken one gets the first free
		// number.
		assertSame("free", patch.makeNameUnique("free"));
		assertEquals("osc1", patch.makeNameUnique("osc"));
	}

	@Test
	public void theRangeEditorSetsNameAndRangeAndRefusesWhatIsNoNumber() {
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		add(patch, new UnitModule(), "osc", "SineOscillator");
		// The editor is built on the fader's value port but not shown; apply is called directly.
		WireRangeEditor editor = new WireRangeEditor(patch.frame, fader, fader.valuePort);
		editor.nameField.setText("osc");
		editor.maxField.setText("many");
		// The refused max raises a message dialog, which this answers.
		answer("OK");
		assertFalse(editor.apply());
		editor.maxField.setText("2000");
		editor.valueField.setText("1500");
		assertTrue(editor.apply());
		// "osc" is taken by the unit module, so the fader is renamed "osc1".
		assertEquals("osc1", fader.getName());
		assertEquals(2000.0, fader.valuePort.getMax(), 0.0);
		assertEquals(1500.0, fader.valCon.getDoubleValue(), 1e-9);
	}

	@Test
	public void deletingAModuleRemovesItsWiresAndStopsIt() {
		// Usage with no modules; each unit raises it, and deleting them all must bring it back
		// exactly.
		double idle = Synth.getUsage();
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		UnitModule out = add(patch, new UnitModule(), "out", "LineOut");
		assertTrue(Synth.getUsage() > idle);
		drag(jack(osc, "output"), jack(out, "input"));
		patch.selectModule(osc);
		// Deleting removes the wire at both ends and clears the selection the module held.
		osc.delete();
		assertEquals(0, out.getJack("input", 0).getConnectedCount());
		assertEquals(1, patch.modules.size());
		assertNull(patch.selectedModule);
		out.delete();
		assertEquals(idle, Synth.getUsage(), 1e-9);
		try {
			// An unknown type fails in setup, with the class name in the message.
			add(patch, new UnitModule(), "x", "NoSuchUnit");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Can't find class NoSuchUnit", e.getMessage());
		}
	}

	@Test
	public void aSubPatchShowsTheJacksOfItsOutputPorts() {
		Patch sub = add(patch, new Patch(), "patch", "patch");
		UnitModule osc = add(sub, new UnitModule(), "osc", "SineOscillator");
		// An OutputPort inside the sub-patch shows as a jack of the sub-patch, named after the
		// port.
		OutputPort port = add(sub, new OutputPort(), "output", "OutputPort");
		UnitModule out = add(patch, new UnitModule(), "out", "LineOut");
		drag(jack(osc, "output"), jack(port, "input"));
		drag(jack(sub, "output"), jack(out, "input"));
		assertSame(out.getJack("input", 0), sub.getJack("output", 0).getConnected(0));
		// Renaming the port renames that jack and keeps its wire.
		port.setName("bell");
		assertSame(out.getJack("input", 0), sub.getJack("bell", 0).getConnected(0));
		// Deleting the port removes the jack and, with it, the wire outside the sub-patch.
		port.delete();
		assertEquals(0, sub.jacks.size());
		assertEquals(0, out.getJack("input", 0).getConnectedCount());
	}

	@Test(timeout = 10000)
	public void theVuMeterShowsItsInput() throws Exception {
		VuDisplayModule vu = add(patch, new VuDisplayModule(), "vu", "VuDisplayModule");
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		// The VU module's input jack is named "*".
		drag(jack(fader, "output"), jack(vu, "*"));
		((CustomFaderDouble) fader.valCon).setValue(800);
		while (Math.abs(vu.display.get() - 0.8) > 1e-9) Thread.sleep(10);
		patch.removeModule(vu);
	}

	@Test
	public void theRecorderWritesOneFileForEachRecordAndStop() throws Exception {
		// The recorder writes to recorded.wav in the working folder, and the finally block deletes
		// it.
		File file = new File("recorded.wav");
		WAVRecorder recorder = add(patch, new WAVRecorder(), "recorder", "WAVRecorder");
		try {
			// A stop before any recording must not fail.
			recorder.stopButton.doClick();
			recorder.recordButton.doClick();
			// Records for 700 engine ticks before stopping.
			Synth.sleepForTicks(700);
			recorder.recordButton.doClick(); // already recording: ignored
			recorder.stopButton.doClick();
			// A second stop is accepted too.
			recorder.stopButton.doClick();
			byte[] data = Files.readAllBytes(file.toPath());
			assertEquals("RIFF", new String(data, 0, 4, "US-ASCII"));
			// The file must exceed a 44-byte header plus 2 * 64 * 600 = 76,800 bytes of samples.
			assertTrue(data.length > 44 + 2 * 64 * 600);
		} finally {
			file.delete();
		}
	}

	static File wavFile(int channels) throws Exception {
		File file = File.createTempFile("wire", ".wav");
		// 100 frames of two-byte samples per channel, all zero, which is silence.
		byte[] frames = new byte[2 * channels * 100];
		// 22050 Hz, 16-bit, signed, little-endian, the byte order WAV uses for PCM.
		AudioFormat format = new AudioFormat(22050, 16, channels, true, false);
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(frames), format, 100), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	@Test(timeout = 20000)
	public void envelopeAndSampleModulesQueueTheirDataIntoConnectedUnits() throws Exception {
		UnitModule player = add(patch, new UnitModule(), "player", "EnvelopePlayer");
		UnitModule reader = add(patch, new UnitModule(), "reader", "SampleReader_16F1");
		EnvelopeModule envelope = add(patch, new EnvelopeModule(), "envelope", "EnvelopeModule");
		SampleModule sample = add(patch, new SampleModule(), "sample", "SampleModule");
		// An envelope output cannot drive a sample port.
		assertFalse(envelope.outJack.connect(reader.getJack("samplePort", 0)));
		drag(jack(envelope, "envelope"), jack(player, "envelopePort"));
		drag(jack(sample, "sample"), jack(reader, "samplePort"));
		assertEquals(1, envelope.outJack.getConnectedCount());
		assertEquals(1, sample.outJack.getConnectedCount());
		// Clicks every button on the envelope's panel; none may throw.
		for (Component c : envelope.getPanel().getComponents()) if (c instanceof AbstractButton) ((AbstractButton) c).doClick();
		File mono = wavFile(1), stereo = wavFile(2);
		try {
			assertTrue(sample.load(mono));
			// The mono file's 100 frames are loaded into the sample.
			assertEquals(100, sample.sample.getNumFrames());
			// Armed before the clicks; the flag is checked after the stereo Play below to show
			// that a dialog came up.
			AtomicBoolean shown = answer("OK");
			find(sample.getPanel(), "Loop").doClick();
			find(sample.getPanel(), "Play").doClick();
			assertTrue(sample.load(stereo));
			find(sample.getPanel(), "Play").doClick(); // a mono reader takes no stereo sample
			assertTrue(shown.get());
			// The sample keeps the stereo file it loaded last, even though the mono reader would
			// not play it.
			assertSame(stereo, sample.file);
		} finally {
			mono.delete();
			stereo.delete();
		}
	}

	@Test
	public void exitAsksToSaveAChangedPatchAndCancelKeepsIt() throws Exception {
		Patch sub = add(patch, new Patch(), "patch", "patch");
		// Adding the sub-patch marked the patch modified; the flag is cleared so the check starts
		// from an unchanged tree.
		patch.setModified(false);
		// Nothing has changed, so no question is asked and false is returned.
		assertFalse(patch.saveTreeIfNeeded());
		UnitModule osc = add(sub, new UnitModule(), "osc", "SineOscillator");
		mouse(osc.dragger, MouseEvent.MOUSE_PRESSED, new Point(3, 3), 1);
		// Moving a module's title inside the sub-patch marks the whole tree modified.
		mouse(osc.dragger, MouseEvent.MOUSE_DRAGGED, new Point(9, 9), 1);
		answer("Cancel");
		// Cancel makes the call return true, and the changes stay unsaved.
		assertTrue(patch.saveTreeIfNeeded());
		File file = File.createTempFile("wire", ".xml");
		patch.file = file;
		answer("Yes");
		// With a file set, Yes writes the tree there: false is returned, and nothing is left
		// modified.
		assertFalse(patch.saveTreeIfNeeded());
		assertFalse(patch.isTreeModified());
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The saved XML names the sub-patch's unit with its name and type.
		assertTrue(text, text.contains("<unit name=\"osc\" type=\"SineOscillator\""));
		file.delete();
	}
}
