/*
 * Round-trips a two-module patch through the saver and the loader, entirely in memory. The test
 * clears the engine's top patch, adds two core modules, renders the patch to XML in a byte array,
 * clears the patch again, and parses those bytes back into it. Work sent to the engine is followed
 * by a wait on its command queue, so the size checks see the result. setUp starts the engine and
 * tearDown stops it around every test.
 */
package com.mirerex.model;

import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModule;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Bundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamResult;

import junit.framework.TestCase;

/**
 * Tests for save and load of MirerexModules.
 */
public class TestSaveLoad extends TestCase {
	/**
	 * Obtained and started in setUp and stopped in tearDown, so each test pairs one start with one
	 * stop.
	 */
	private MirerexEngine engine;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		engine = MirerexEngine.getInstance();
		engine.start();
	}

	@Override
	protected void tearDown() throws Exception {
		engine.stop();
		super.tearDown();
	}

	/**
	 * Make sure that we can save a patch module and reload it.
	 */
	public void testSimplePatch(){
		try {
			PatchModulePresenter topPatchPresenter = engine.getTopPatch();
			PatchModule topPatch = topPatchPresenter.getPatchModule();
			topPatchPresenter.clear();
			// Drain before asserting, so any queued work from the clear has finished before the
			// patch is checked for emptiness.
			drainCommandQueue(200);
			assertEquals("Start empty", 0, topPatch.size());

			// Add ops to an empty patch.
			setupSimplePatch(topPatchPresenter);

			checkSimplePatch(topPatchPresenter);

			// Save the patch.
			ByteArrayOutputStream baos = savePatch(topPatchPresenter);

			// Saving must leave the patch unchanged, so it still holds two modules after
			// rendering.
			checkSimplePatch(topPatchPresenter);

			topPatchPresenter.clear();
			assertEquals("Start empty", 0, topPatch.size());

			// Load simple patch from the XML source
			byte[] buffer = baos.toByteArray();
			// Decoded only for the console printout; the loader reads the raw bytes in buffer.
			String xml = new String(buffer);
			System.out.println("XML = "+xml);
			ByteArrayInputStream bais = new ByteArrayInputStream( buffer );
			loadPatch(bais, topPatchPresenter);

			checkSimplePatch(topPatchPresenter);


		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			fail(e.toString());
		}

	}

	/**
	 * Only the module count is compared, so a reload that produced two modules of other types
	 * would still pass.
	 */
	private void checkSimplePatch(PatchModulePresenter topPatchPresenter) {
		assertEquals("Patch size ", 2, topPatchPresenter.getPatchModule().size());
	}

	private void loadPatch(ByteArrayInputStream bais, PatchModulePresenter topPatchPresenter) {
		try {
			MirerexLoader mirerexLoader = topPatchPresenter.createMirerexLoader();
			mirerexLoader.parse(bais);
			topPatchPresenter.loadTopPatch(mirerexLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		drainCommandQueue(200);

	}

	private ByteArrayOutputStream savePatch(PatchModulePresenter topPatchPresenter)
			throws ParserConfigurationException {
		MirerexSaver mirerexSaver = topPatchPresenter.createMirerexSaver();
		topPatchPresenter.saveTop(mirerexSaver);
		mirerexSaver.print();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		StreamResult output = new StreamResult(baos);
		mirerexSaver.render(output);
		return baos;
	}

	private void setupSimplePatch(PatchModulePresenter topPatchPresenter) {
		Bundle bundle = CoreBundle.getInstance();
		// The two sends for "+" and "kick" from the core bundle give checkSimplePatch its expected
		// count of 2.
		engine.sendAddModule(bundle, topPatchPresenter, "+");
		engine.sendAddModule(bundle, topPatchPresenter, "kick");
		drainCommandQueue(200);
	}

	private void drainCommandQueue(long timeout) {
		// The value stays -1 if the wait is interrupted, so the assertion fails in that case as
		// well as when drainCommandQueue returns zero or less.
		long drainTimeout = -1;
		try {
			drainTimeout = engine.drainCommandQueue(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		assertTrue("Check drain timeout = "+drainTimeout, drainTimeout > 0);
	}

}
