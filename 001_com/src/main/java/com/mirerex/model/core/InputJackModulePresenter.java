/*
 * Wraps a new InputJackModule and, when the presenter is added to a parent patch, adds that
 * module's input jack to the parent patch's view.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.PatchModuleView;
import com.mirerex.plugin.ModulePresenter;

/**
 * Presenter for an InputJack for Subpatch.
 *
 */
public class InputJackModulePresenter extends ModulePresenter {
	InputJackModule inputJackModule;
	
	public InputJackModulePresenter() {
		super(new InputJackModule());
		inputJackModule = (InputJackModule) getModule();
	}
	
	@Override
	public void addedToPatch(PatchModulePresenter parent) {
		super.addedToPatch(parent);
		PatchModuleView patchModulePanel = (PatchModuleView) parent.getView();
		// The cast requires the parent's view to be a PatchModuleView; input is null until
		// InputJackModule.addedToPatch has run.
		patchModulePanel.addJack( inputJackModule.input );
	}
}
