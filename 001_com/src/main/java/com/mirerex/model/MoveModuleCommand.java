/*
 * Moves a module's view to (x, y). It finds the view through the presenter that the engine
 * singleton returns for the module id. Undo does nothing.
 */
package com.mirerex.model;

import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.ModulePresenter;

public class MoveModuleCommand implements MirerexCommand {
	int moduleId;
	int x, y;
	
	public MoveModuleCommand(int moduleId, int x, int y) {
		this.moduleId = moduleId;
		this.x = x;
		this.y = y;
	}
	
	public void execute() {
		MirerexEngine engine = MirerexEngine.getInstance();
		ModulePresenter presenter = engine.getPresenterById(moduleId);
		ModuleView view = presenter.getView();
		// The old location is not recorded, so the move cannot be reversed.
		view.setLocation(x, y);
	}
	
	public void undo() { }
}
