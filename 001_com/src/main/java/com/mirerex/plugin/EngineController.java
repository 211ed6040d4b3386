/*
 * Defines what plugin code may ask of the engine: the top patch and bundles, commands to add,
 * move, connect and kick modules and to pass messages, the current and engine times, start, stop
 * and waitForFinish, menu actions, and file handling. The send methods return nothing, while
 * addModuleNow returns the ModulePresenter it built. Several methods take a WireTime giving when
 * the command or message applies.
 */
package com.mirerex.plugin;

import com.mirerex.model.GUIService;
import com.mirerex.model.MirerexCommand;
import com.mirerex.model.core.PatchModulePresenter;

import java.util.Collection;

import javax.swing.Action;
import javax.xml.parsers.ParserConfigurationException;

public interface EngineController {

	public PatchModulePresenter getTopPatch();

	public void send(WireTime when, MirerexCommand command);

	public void sendAddModule(Bundle bundle, PatchModulePresenter presenter,
			String type);

	/**
	 * Same as the overload above but with an x, y position for the new module.
	 */
	public void sendAddModule(Bundle bundle, PatchModulePresenter presenter,
			String type, int x, int y);

	public ModulePresenter addModuleNow(Bundle bundle, PatchModulePresenter presenter,
			String type, int x, int y);

	public void sendConnectJacks(int outputModuleId, String outputJackName,
			int inputModuleId, String inputJackName);

	public void sendPassMessage(WireTime when, Jack originJack,
			PatchMessage message);

	public void sendMoveModule(int moduleId, int x, int y);

	public Collection<Bundle> getBundles();

	public void sendKickModule(MirerexModule module);

	public void sendPatchMessageDouble(Jack jack, double d);

	public void start();

	public void stop();

	public WireTime getCurrentTime();

	public WireTime getEngineTime();

	public Action[] getFileMenuItemActions();

	public Action[] getEditMenuItemActions();

	public void waitForFinish();

	public void setGUIService(GUIService service);

	public void loadFromFile();

	public Bundle getBundle(String name);

	public void menuSaveAs();

	/**
	 * Offers to save the top patch if it is dirty; returns true if the save was cancelled.
	 */
	public boolean saveTopIfDirty() throws ParserConfigurationException;

	public void sendClearTopPatch();
}
