package com.mirerex.plugin;

import com.mirerex.model.GUIService;
import com.mirerex.model.MirerexEngine;

import java.awt.event.KeyListener;

/**
 * Services of the program that modules may use. Play keys need the GUI service, so they are
 * ignored while there is none, for example in tests.
 */
public class MirerexPluginServices
{
	private static MirerexPluginServices instance;

	public static MirerexPluginServices getInstance()
	{
		if (instance == null)
			instance = new MirerexPluginServices();
		return instance;
	}

	private GUIService getGUIService()
	{
		return MirerexEngine.getInstance().getGUIService();
	}

	public void addPlayKeyListener(KeyListener listener)
	{
		if (getGUIService() != null)
			getGUIService().addPlayKeyListener(listener);
	}

	public void removePlayKeyListener(KeyListener listener)
	{
		if (getGUIService() != null)
			getGUIService().removePlayKeyListener(listener);
	}

	public void setPlayKeysOverride(boolean override)
	{
		if (getGUIService() != null)
			getGUIService().setPlayKeysOverride(override);
	}

	/** @return true while the engine is loading a patch */
	public boolean isLoading()
	{
		return MirerexEngine.getInstance().isLoading();
	}
}
