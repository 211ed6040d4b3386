/*
 * Builds patches through the shared engine, saves them with MirerexSaver to bytes or files, clears
 * the top patch and reads them back with MirerexLoader. setUp starts the engine and empties the
 * top patch, and tearDown empties and stops it, because both are singletons shared by all tests.
 * load parses the XML, hands the loader to loadTopPatch and then drains the command queue, so
 * queued work has run before any assertion. The last test follows the dirty flag and the file of a
 * nested patch and of the top patch through a save, a copy and a failing save.
 */
package com.mirerex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.PatchMessageDouble;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.xml.transform.stream.StreamResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saves a patch with connections and a nested patch to XML, clears it and loads it back; a patch
 * whose changes did not reach its file stays unsaved.
 */
public class SaveLoadRoundTripTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MirerexEngine engine = MirerexEngine.getInstance();
	private PatchModulePresenter top = engine.getTopPatch();
	private Bundle core = CoreBundle.getInstance();

	@Before
	public void setUp() {
		engine.start();
		top.clear();
	}

	@After
	public void tearDown() {
		top.clear();
		engine.stop();
	}

	private MirerexModule add(PatchModulePresenter parent, String type) {
		// Returns the model module rather than its presenter, since the tests wire and query jacks
		// on the module.
		return engine.addModuleNow(core, parent, type, 30, 40).getModule();
	}

	private static void connect(MirerexModule from, String output, MirerexModule to, String input) {
		// Jacks are looked up by name on both modules, and the output jack makes the connection to
		// the input.
		from.getJackByName(output).connect(to.getJackByName(input));
	}

	/**
	 * Returns the first module in the patch with that name, or null when none matches.
	 */
	private MirerexModule find(PatchModulePresenter patch, String name) {
		for (ModulePresenter presenter : patch.getPresenters())
			if (presenter.getModule().getName().equals(name))
				return presenter.getModule();
		return null;
	}

	private void load(byte[] xml) throws Exception {
		MirerexLoader loader = top.createMirerexLoader();
		loader.parse(new ByteArrayInputStream(xml));
		top.loadTopPatch(loader);
		// The drain runs after loadTopPatch, so commands queued by the load are done before the
		// caller counts modules.
		engine.drainCommandQueue(300);
	}

	@Test
	public void nestedPatchWithConnections() throws Exception {
		MirerexModule value = add(top, "double");
		PatchModulePresenter sub = (PatchModulePresenter) engine.addModuleNow(core, top, "patch", 100, 10);
		MirerexModule show = add(top, "show");
		MirerexModule in1 = add(sub, "input");
		MirerexModule in2 = add(sub, "input");
		MirerexModule plus = add(sub, "+");
		MirerexModule out = add(sub, "output");
		connect(in1, "output", plus, "B");
		connect(in2, "output", plus, "A");
		connect(plus, "out", out, "input");
		// This connection reaches from the top patch into the nested patch through its input2
		// jack.
		connect(value, "out", sub.getModule(), "input2");
		connect(sub.getModule(), "output", show, "set");
		((InputDoubleJack) plus.getJackByName("B")).setValue(5);

		MirerexSaver saver = top.createMirerexSaver();
		top.saveTop(saver);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		saver.render(new StreamResult(bytes));
		top.clear();
		// Clearing empties the top patch, so everything found afterwards must come from the XML.
		assertEquals(0, top.getPatchModule().size());

		load(bytes.toByteArray());
		// Three modules: double, patch and show.
		assertEquals(3, top.getPatchModule().size());
		PatchModulePresenter loadedSub = null;
		for (ModulePresenter presenter : top.getPresenters())
			if (presenter instanceof PatchModulePresenter)
				loadedSub = (PatchModulePresenter) presenter;
		// Four modules inside: two inputs, "+" and output.
		assertEquals(4, loadedSub.getPatchModule().size());
		Jack subInput2 = loadedSub.getModule().getJackByName("input2");
		// The connection is restored to the very jack object of the loaded nested patch, not to a
		// copy.
		assertSame(subInput2, find(top, "double").getJackByName("out").getConnected(0));

		// 2 enters the nested patch through input2, reaches A of "+", whose B was loaded as 5.
		find(top, "double").getJackByName("in").passMessage(new PatchMessageDouble(2));
		// The value 2 plus the stored 5 gives 7, which show renders as "7.0".
		assertEquals("7.0", find(top, "show").getJackByName("set").getValueText());
	}

	@Test
	public void patchWithoutConnectionsLoads() throws Exception {
		// A minimal document with one module and no connections element, which must still load.
		String xml = "<mirerex version=\"0.5.9\"><module type=\"patch\" name=\"top\" bundle=\"core\"><modules>"
				+ "<module type=\"kick\" name=\"kick\" bundle=\"core\"/></modules></module></mirerex>";
		load(xml.getBytes("UTF-8"));
		assertEquals(1, top.getPatchModule().size());
	}

	@Test
	public void changesThatMissTheFileStayUnsaved() throws Exception {
		PatchModulePresenter sub = (PatchModulePresenter) engine.addModuleNow(core, top, "patch", 100, 10);
		// The nested patch gets its own file before kick is added, so the kick is a change that
		// file lacks.
		sub.save(folder.newFile("sub.xml"));
		add(sub, "kick");
		File topFile = folder.newFile("top.xml");
		top.save(topFile);
		assertTrue("the top file holds only a link to the nested patch's file", sub.isDirty());
		top.copy(top.getPresenters());
		assertTrue("a copy is no save", sub.isDirty());
		// The successful save of the top file leaves the top patch clean even though its nested
		// patch is dirty.
		assertFalse(top.isDirty());

		try {
			// The parent folder does not exist, so the save must throw a RuntimeException.
			top.save(new File(folder.getRoot(), "missing/top.xml"));
			fail("saved into a missing folder");
		} catch (RuntimeException e) {
		}
		// After the failed save the top patch is expected to be dirty and still tied to the last
		// good file.
		assertTrue(top.isDirty());
		assertEquals(topFile, top.getFile());
	}
}
