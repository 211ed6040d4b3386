/*
 * Presenter for an OutputJackModule. After the base addedToPatch runs, it adds the module's output
 * jack to the patch's view, which must be a PatchModuleView for the cast to succeed.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.PatchModuleView;
import com.mirerex.plugin.ModulePresenter;

public class OutputJackModulePresenter extends ModulePresenter {
	OutputJackModule outputJackModule;

	public OutputJackModulePresenter() {
		super(new OutputJackModule());
		this.outputJackModule = (OutputJackModule) getModule();
	}

	@Override
	public void addedToPatch(PatchModulePresenter patch) {
		super.addedToPatch(patch);
		PatchModuleView patchModulePanel = (PatchModuleView) patch.getView();
		patchModulePanel.addJack(outputJackModule.output);
	}

}
