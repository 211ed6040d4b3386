/*
 * Calls kick on a module reference stored at construction; undo does nothing.
 */
package com.mirerex.model;

import com.mirerex.plugin.MirerexModule;

public class KickModuleCommand implements MirerexCommand {
	MirerexModule module;
	
	public KickModuleCommand(MirerexModule module) {
		this.module = module;
	}
	
	public void undo() { }
	
	public void execute() {
		module.kick();
	}	
}
