package com.mirerex.model.core;

import com.mirerex.plugin.MirerexModule;

/**
 * Jack that connects outside the patch.
 */
public class ExternalJackModule extends MirerexModule {

	public ExternalJackModule(String help) {
		super(help);
	}
	
}
