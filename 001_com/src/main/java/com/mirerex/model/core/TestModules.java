/*
 * Tests the module engine, with setUp starting the shared MirerexEngine singleton and tearDown
 * stopping it around each test. Three tests ask a bundle to create a module by type and check the
 * result. testSimpleAdd queues two module additions on the top patch and waits for them to be
 * applied. It then wires a fader's output to an adder's A input and checks that kicking the fader
 * yields 23 + 100.
 */
package com.mirerex.model.core;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.jsyn.JSynBundle;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.InputJack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessageDouble;
import com.mirerex.plugin.MirerexModule;

import junit.framework.TestCase;

public class TestModules extends TestCase {
	private MirerexEngine engine;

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

	public void testCompareModule() {
		CoreBundle bundle = (CoreBundle) CoreBundle.getInstance();
		checkModuleDetails(bundle, "compare");
	}

	private void checkModuleDetails(Bundle bundle, String type) {
		// The returned presenter must carry both a view and a module, and the module's type must
		// equal the requested string.
		ModulePresenter presenter = bundle.createModule(type, null);
		assertTrue("Check presenter", presenter != null);
		assertTrue("Check view ", presenter.getView() != null);
		assertTrue("Check module", presenter.getModule() != null);
		MirerexModule module = presenter.getModule();
		assertEquals("module type", type, module.getType());
	}

	public void testFaderModule() {
		CoreBundle bundle = (CoreBundle) CoreBundle.getInstance();
		checkModuleDetails(bundle, "fader");
	}

	public void testJSynLineOut() {
		JSynBundle bundle = JSynBundle.getInstance();
		checkModuleDetails(bundle, "lineOut");
	}

	public void testSimpleAdd() {
		PatchModulePresenter topPatch = engine.getTopPatch();
		engine.sendAddModule(CoreBundle.getInstance(), topPatch, "fader");
		engine.sendAddModule(CoreBundle.getInstance(), topPatch, "+");

		// sendAddModule only queues commands, so the patch holds the new modules only after the
		// engine drains its queue; wait up to 1000 ms.
		drainCommandQueue(1000);

		MirerexModule[] modules = topPatch.getPatchModule().getModules();
		assertEquals("two modules", 2, modules.length);

		DoubleValueModule doubleValueModel = null;
		AddModule addModule = null;
		for (MirerexModule module : modules) {
			if (module instanceof DoubleValueModule) {
				doubleValueModel = (DoubleValueModule) module;
			}
			if (module instanceof AddModule) {
				addModule = (AddModule) module;
			}
		}

		InputDoubleJack setter = (InputDoubleJack) doubleValueModel
				.getJackByName("in");
		assertTrue("Got in jack", setter != null);
		InputJack kicker = (InputJack) doubleValueModel
				.getJackByName("kick");
		assertTrue("Got kick jack", kicker != null);
		OutputDoubleJack conOut = (OutputDoubleJack) doubleValueModel
				.getJackByName("out");

		InputJack A = (InputJack) addModule.getJackByName("A");
		InputDoubleJack B = (InputDoubleJack) addModule.getJackByName("B");

		OutputDoubleJack addOut = (OutputDoubleJack) addModule
				.getJackByName("out");

		// With out wired to A and B set directly to 100, kicking the fader should deliver its
		// stored 23 to A.
		conOut.connect(A);

		PatchMessageDouble msg1 = new PatchMessageDouble(23);
		setter.passMessage(msg1);
		assertTrue("Check setter of NoteGeneratorModel",
				Math.round(setter.getValue()) == 23);

		PatchMessageDouble msg2 = new PatchMessageDouble(100);
		B.passMessage(msg2);
		assertTrue("Check B of AddModel", Math.round(B.getValue()) == 100);

		PatchMessageDouble msg3 = new PatchMessageDouble(0);
		// The assertion below expects the adder's output to round to 23 + 100 = 123.
		kicker.passMessage(msg3);

		double sum = addOut.getValue();
		System.out.println("sum = " + sum);
		assertTrue("Check output of AddModel = " + sum,
				Math.round(addOut.getValue()) == 123);

	}

	private void drainCommandQueue(long msec) {
		long timeout = -1;
		try {
			timeout = engine.drainCommandQueue(msec);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The timeout stays -1 if the wait was interrupted, so only a positive value from
		// drainCommandQueue passes.
		assertTrue("Check drain timeout = " + timeout, timeout > 0);
	}
}
