/*
 * Renames modules through the name field that ModuleEditor creates and checks that names in the
 * top patch stay unique. It also checks that a freed name can be reused.
 */
package com.mirerex.gui.patch;

import static org.junit.Assert.assertEquals;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.ModulePresenter;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Renaming a module in its editor keeps the names in a patch unique. */
public class ModuleEditorNameTest {
	/**
	 * The engine and its top patch are shared singletons, so tearDown clears the patch for the
	 * next test.
	 */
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
		// postActionEvent fires the field's action listeners as Enter would, and then the field's
		// text is read back.
		field.postActionEvent();
		return field.getText();
	}

	@Test
	public void renameIsMadeUnique() {
		add("kick");
		ModulePresenter plus = add("+");
		// "kick" is already taken by the first module, so the rename yields "kick2" in both the
		// field and the module.
		assertEquals("kick2", rename(plus, "kick"));
		assertEquals("kick2", plus.getModule().getName());
		rename(plus, "sum");
		assertEquals("sum", plus.getModule().getName());
		// Once the module is renamed to "sum", "kick2" is free again and is given to a new "kick"
		// module.
		assertEquals("kick2", add("kick").getModule().getName());
	}
}
