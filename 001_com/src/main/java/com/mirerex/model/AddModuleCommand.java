/*
 * Asks the engine singleton to add a module of the given type under a parent patch presenter at
 * (x, y). It keeps the returned presenter so that undo can delete that module.
 */
package com.mirerex.model;

import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.ModulePresenter;

public class AddModuleCommand implements MirerexCommand {
	Bundle bundle;
	String type;
	int x, y;
	PatchModulePresenter parentPresenter;
	ModulePresenter addedPresenter;
	
	public AddModuleCommand(Bundle bundle, PatchModulePresenter parentPresenter, String type) {
		// Without explicit coordinates, the module is placed at (20, 20).
		this(bundle, parentPresenter, type, 20, 20);
	}
	
	public AddModuleCommand(Bundle bundle, PatchModulePresenter parentPresenter, String type, int x, int y) {
		this.bundle = bundle;
		this.parentPresenter = parentPresenter;
		this.type = type;
		this.x = x;
		this.y = y;
	}
	
	public void undo() {
		// Requires a prior execute: addedPresenter is null before it and after each undo.
		addedPresenter.delete();
		addedPresenter = null;
	}
	
	public void execute() {
		addedPresenter = MirerexEngine.getInstance().addModuleNow(bundle, parentPresenter, type, x, y);
	}
}
