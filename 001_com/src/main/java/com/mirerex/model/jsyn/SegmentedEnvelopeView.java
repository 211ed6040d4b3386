/*
 * Generic view that, whenever its presenter is set, casts the presenter's module to
 * SegmentedEnvelopeModule and keeps it.
 */
package com.mirerex.model.jsyn;

import com.mirerex.gui.patch.GenericModuleView;
import com.mirerex.plugin.ModulePresenter;

/**
 * Generic module view that keeps a reference to its SegmentedEnvelopeModule.
 */
public class SegmentedEnvelopeView extends GenericModuleView {
	private SegmentedEnvelopeModule segmentedEnvelopeModule;

	public SegmentedEnvelopeView(ModulePresenter modulePresenter) {
		super( modulePresenter );
	}

	@Override
	public void setPresenter(ModulePresenter modulePresenter) {
		super.setPresenter( modulePresenter );
		// The cast throws ClassCastException if the presenter holds another module type.
		segmentedEnvelopeModule = (SegmentedEnvelopeModule) modulePresenter.getModule();
	}
}
