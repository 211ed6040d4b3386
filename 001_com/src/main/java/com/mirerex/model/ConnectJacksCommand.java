/*
 * Holds only module ids and jack names, and resolves them through the engine singleton when
 * executed. It then connects the source jack to the target jack. Undo does nothing.
 */
package com.mirerex.model;

import com.mirerex.plugin.Jack;
import com.mirerex.plugin.MirerexModule;

public class ConnectJacksCommand implements MirerexCommand {
	int sourceModuleId;
	String sourceJackName;
	int targetModuleId;
	String targetJackName;
	
	public ConnectJacksCommand(int sourceModuleId, String sourceJackName,
		int targetModuleId, String targetJackName) {

		this.sourceModuleId = sourceModuleId;
		this.sourceJackName = sourceJackName;
		this.targetModuleId = targetModuleId;
		this.targetJackName = targetJackName;
	}
	
	public void execute() {
		MirerexEngine engine = MirerexEngine.getInstance();
		
		MirerexModule sourceModule = engine.getModuleById(sourceModuleId);
		Jack sourceJack = sourceModule.getJackByName(sourceJackName);
		// A missing jack is reported on standard error and execute returns without connecting
		// anything.
		if (sourceJack == null) {
			System.err.println("Jack " + sourceJackName + " not found.");
			return; 
		}
	
		// The target is looked up only after the source jack has been found.
		MirerexModule targetModule = engine.getModuleById(targetModuleId);
		Jack targetJack = targetModule.getJackByName(targetJackName);
		if (targetJack == null) {
			System.err.println("Jack " + targetJackName + " not found.");
			return; 
		}
		
		sourceJack.connect(targetJack);
	}
	
	public void undo() { }
}
