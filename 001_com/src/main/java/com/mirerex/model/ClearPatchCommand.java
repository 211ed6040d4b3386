/*
 * Clears the given top-level patch presenter; undo is empty, so this command cannot restore what
 * was cleared.
 */
package com.mirerex.model;

import com.mirerex.model.core.PatchModulePresenter;

public class ClearPatchCommand implements MirerexCommand {
	PatchModulePresenter topPatchPresenter;
	
	public ClearPatchCommand(PatchModulePresenter topPatchPresenter) {
		this.topPatchPresenter = topPatchPresenter;
	}
	
	public void undo() { }
	
	public void execute() {
		topPatchPresenter.clear();
	}
}
