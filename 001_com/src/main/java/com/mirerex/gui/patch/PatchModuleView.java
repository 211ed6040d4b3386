package com.mirerex.gui.patch;

import com.mirerex.model.core.PatchModulePresenter;

/**
 * View of a Mirerex patch as a module.
 */
public class PatchModuleView extends GenericModuleView
{
	/**
	 * Adds nothing beyond the generic module view.
	 */
	public PatchModuleView(PatchModulePresenter presenter)
	{
		super(presenter);
	}

}
