/*
 * ModulePresenter subclass that adds nothing beyond the base constructor.
 */
package com.mirerex.plugin;

public class GenericModulePresenter
		extends ModulePresenter {


	public GenericModulePresenter(MirerexModule module) {
		super(module);
	}

}
