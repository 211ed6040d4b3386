/*
 * Tests that a patch holding a sub-patch with one module of each kind survives a save and reload,
 * loads a second time beside itself under renamed modules, reports unknown or broken content, and
 * exports to Java source that compiles and runs. Each test gets a patch opened by
 * PatchEditingTest's own setup and writes its files into one temporary folder that the teardown
 * empties and deletes. buildVoice sets the values, bounds and connections that checkVoice later
 * expects, so the two must be changed together.
 */
package com.softsynth.wire;

import static com.softsynth.wire.PatchEditingTest.add;
import static com.softsynth.wire.PatchEditingTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.SynthNote;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Saves, loads and exports patches as the patch window's File menu does. */
public class PatchFileTest {
	/**
	 * Opened before each test by a PatchEditingTest instance, then kept here.
	 */
	Patch patch;
	/**
	 * Made lazily by folder(); stays null when a test writes no files, and the teardown then skips
	 * it.
	 */
	File folder;

	@BeforeClass
	public static void needsDisplay() {
		PatchEditingTest.needsDisplay();
	}

	@Before
	public void openPatch() {
		// Reuses the editing tests' setup so that the patch is opened just as it is there.
		PatchEditingTest editing = new PatchEditingTest();
		editing.openPatch();
		patch = editing.patch;
	}

	@After
	public void closeWindows() {
		new PatchEditingTest().closeWindows();
		// Files are deleted before the folder because File.delete fails on a directory that is not
		// empty; one level is enough, since tests write straight into the folder.
		if (folder != null) for (File file : folder.listFiles()) file.delete();
		if (folder != null) folder.delete();
	}

	File folder() throws Exception {
		// Created once per test, on first use.
		if (folder == null) folder = Files.createTempDirectory("wire").toFile();
		return folder;
	}

	/** A voice of each kind of module: osc set by a fader, an envelope, a sample, a sub-patch, an exported output. */
	void buildVoice(Patch patch) throws Exception {
		UnitModule osc = add(patch, new UnitModule(), "osc", "SineOscillator");
		UnitModule player = add(patch, new UnitModule(), "player", "EnvelopePlayer");
		UnitModule reader = add(patch, new UnitModule(), "reader", "SampleReader_16F1");
		add(patch, new CircuitModule(), "bell", "com.softsynth.jsyn.circuits.RingModBell");
		NumericFaderModule fader = add(patch, new NumericFaderModule(), "fader", "NumericFaderModule");
		EnvelopeModule envelope = add(patch, new EnvelopeModule(), "env", "EnvelopeModule");
		SampleModule sample = add(patch, new SampleModule(), "sample", "SampleModule");
		OutputPort port = add(patch, new OutputPort(), "output", "OutputPort");
		File wav = PatchEditingTest.wavFile(1);
		// The WAV is moved into the temporary folder so that the saved patch names a file the
		// teardown removes, and checkVoice can compare sample.file with folder/mono.wav.
		File near = new File(folder(), "mono.wav");
		assertTrue(wav.renameTo(near));
		assertTrue(sample.load(near));
		// The maximum is set to 1000 before the value is set to 440; checkVoice expects both back,
		// and 440 to reach the oscillator through the fader's connection.
		fader.valuePort.setMax(1000.0);
		fader.valuePort.set(440.0);
		fader.setEditorBounds(new Rectangle(5, 6, 300, 200));
		osc.setLocation(200, 150);
		assertTrue(fader.outPort.connect(osc.getJack("frequency", 0)));
		assertTrue(player.getJack("output", 0).connect(osc.getJack("amplitude", 0)));
		assertTrue(osc.getJack("output", 0).connect(port.getJack("input", 0)));
		assertTrue(envelope.outJack.connect(player.getJack("envelopePort", 0)));
		assertTrue(sample.outJack.connect(reader.getJack("samplePort", 0)));
	}

	void checkVoice(Patch patch, String suffix) {
		UnitModule osc = (UnitModule) patch.findModule("osc" + suffix);
		NumericFaderModule fader = (NumericFaderModule) patch.findModule("fader" + suffix);
		assertEquals(new Point(200, 150), osc.getPanel().getLocation());
		assertEquals(1000.0, fader.valuePort.getMax(), 0.0);
		assertEquals(new Rectangle(5, 6, 300, 200), fader.getEditorBounds());
		assertSame(osc.getJack("frequency", 0), fader.outPort.getConnected(0));
		// The oscillator gets 440 only through the frequency connection that was restored on load.
		assertEquals(440.0, ((SineOscillator) osc.unit).frequency.get(), 1e-9);
		assertSame(osc.getJack("amplitude", 0), patch.findModule("player" + suffix).getJack("output", 0).getConnected(0));
		assertSame(patch.findModule("player" + suffix).getJack("envelopePort", 0),
				((EnvelopeModule) patch.findModule("env" + suffix)).outJack.getConnected(0));
		SampleModule sample = (SampleModule) patch.findModule("sample" + suffix);
		// Uses the field directly: buildVoice has already created the folder through folder().
		assertEquals(new File(folder, "mono.wav"), sample.file);
		assertSame(patch.findModule("reader" + suffix).getJack("samplePort", 0), sample.outJack.getConnected(0));
		assertEquals("com.softsynth.jsyn.circuits.RingModBell", patch.findModule("bell" + suffix).getType());
		assertSame(osc.getJack("output", 0), patch.findModule("output" + suffix).getJack("input", 0).getConnected(0));
	}

	@Test
	public void aSavedPatchLoadsBackAndOpensAgainBesideItselfUnderNewNames() throws Exception {
		Patch sub = add(patch, new Patch(), "voice", "patch");
		buildVoice(sub);
		UnitModule out = add(patch, new UnitModule(), "out", "LineOut");
		// The sub-patch shows the voice's OutputPort as its own "output" jack, which is wired here
		// to input 1 of a LineOut.
		assertTrue(sub.getJack("output", 0).connect(out.getJack("input", 1)));
		File file = new File(folder(), "top.xml");
		assertTrue(patch.saveTo(file));

		Patch loaded = new Patch();
		loaded.setName("top");
		loaded.setupPatchWindow();
		assertTrue(loaded.loadFromFile(file));
		// A fresh load leaves the whole tree unmodified.
		assertFalse(loaded.isTreeModified());
		checkVoice((Patch) loaded.findModule("voice"), "");
		// Loading the same file into a patch that is not empty adds a second copy and marks the
		// patch modified. Clashing top-level names get a suffix, so "voice" becomes "voice1" and
		// "out" becomes "out1". Modules inside the copied sub-patch keep their names, which is why
		// checkVoice is called with an empty suffix.
		assertTrue(loaded.loadFromFile(file));
		assertTrue(loaded.getModified());
		Patch again = (Patch) loaded.findModule("voice1");
		checkVoice(again, "");
		assertSame(loaded.findModule("out1").getJack("input", 1), again.getJack("output", 0).getConnected(0));
		// The first LineOut still has exactly one connection, so the copy's wire went to out1 and
		// not to the original.
		assertEquals(1, loaded.findModule("out").getJack("input", 1).getConnectedCount());

		// A unit of unknown type makes the load fail. answer("OK") answers the message that is
		// shown, and told records that it was shown.
		Files.write(file.toPath(), "<patch><unit name=\"a\" type=\"NoSuchUnit\"/></patch>".getBytes());
		AtomicBoolean told = answer("OK");
		assertFalse(loaded.loadFromFile(file));
		assertTrue(told.get());
		// Truncated XML is reported the same way and also returns false.
		Files.write(file.toPath(), "<patch><unit name=".getBytes());
		told = answer("OK");
		assertFalse(loaded.loadFromFile(file));
		assertTrue(told.get());
	}

	@Test
	public void anExportedPatchCompilesAndPlaysAsThePatchDoes() throws Exception {
		Patch sub = add(patch, new Patch(), "voice", "patch");
		buildVoice(sub);
		OutputPort port = add(patch, new OutputPort(), "output", "OutputPort");
		assertTrue(sub.getJack("output", 0).connect(port.getJack("input", 0)));
		File source = new File(folder(), "WireVoice.java");
		assertTrue(patch.exportSource(source));
		// The source is compiled with the test's own class path so that the JSyn and Wire classes
		// it uses resolve. A result of 0 means the compile succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", folder.getPath(), source.getPath()));
		// The test's class loader is the parent, so SynthNote in the loaded class is the same
		// class the test casts to.
		Class<?> c = new URLClassLoader(new URL[] { folder.toURI().toURL() }, getClass().getClassLoader()).loadClass("WireVoice");
		SynthNote note = (SynthNote) c.getDeclaredConstructor().newInstance();
		// The exported class holds the sub-patch in a field named after the module, "voice", and
		// that class holds its oscillator in "osc".
		SynthNote voice = (SynthNote) field(note, "voice");
		SineOscillator osc = (SineOscillator) field(voice, "osc");
		assertEquals(440.0, osc.frequency.get(), 1e-9);
		// The output is passed up unchanged: from the oscillator to the voice, and from the voice
		// to the note.
		assertSame(osc.output, voice.output);
		assertSame(voice.output, note.output);
		// Running stages 0 and 1 at time 0 must not throw.
		note.setStage(0, 0);
		note.setStage(0, 1);
	}

	/**
	 * getDeclaredField finds fields of the owner's own class only, not inherited ones.
	 * setAccessible lets private fields be read.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
