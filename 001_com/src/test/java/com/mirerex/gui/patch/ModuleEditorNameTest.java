package com.mirerex.gui.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Container;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** The module editor: renaming keeps the names in a patch unique; a jack's min stays below its max. */
public class ModuleEditorNameTest {
	private MirerexEngine engine = MirerexEngine.getInstance();
	private PatchModulePresenter top = engine.getTopPatch();

	@After
	public void tearDown() {
		top.clear();
	}

	private ModulePresenter add(String type) {
		return engine.addModuleNow(CoreBundle.getInstance(), top, type, 10, 10);
	}

	/** Returns what the name field shows after Enter. */
	private static String rename(ModulePresenter presenter, String name) {
		JTextField field = (JTextField) new ModuleEditor(presenter.getView()).createNameEditor();
		field.setText(name);
		field.postActionEvent();
		return field.getText();
	}

	@Test
	public void renameIsMadeUnique() {
		add("kick");
		ModulePresenter plus = add("+");
		assertEquals("kick2", rename(plus, "kick"));
		assertEquals("kick2", plus.getModule().getName());
		rename(plus, "sum");
		assertEquals("sum", plus.getModule().getName());
		assertEquals("kick2", add("kick").getModule().getName());
	}

	private static void enter(JTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	@Test
	public void minStaysBelowMaxAtOrBelowZero() {
		ModulePresenter plus = add("+");
		InputDoubleJack jack = (InputDoubleJack) plus.getModule().getJackByName("B");
		Container fields = (Container) ((Container) new InputDoubleJackEditor(jack, plus).getComponent()).getComponent(0);
		JTextField min = (JTextField) fields.getComponent(1);
		JTextField max = (JTextField) fields.getComponent(5);
		enter(max, "-10");
		assertTrue("max above a min of 0: " + jack.getMax(), jack.getMax() > jack.getMin());
		enter(min, "-20");
		enter(max, "-10");
		enter(min, "5");
		assertTrue("min below a max of -10: " + jack.getMin(), jack.getMin() < jack.getMax());
	}
}
