package com.mirerex.model;

import com.mirerex.plugin.ModulePresenter;

import java.awt.event.KeyListener;
import java.io.File;

/** An interface that allows the engine to invoke certain operations on the
 *  GUI. */
public interface GUIService
{
	/**
	 * Returns the file chosen for saving, starting the dialog in the given directory.
	 */
	public File askSaveFile( File directory );
	public File askOpenFile( File directory );
	/**
	 * Same as above, with a proposed file name.
	 */
	public File askSaveFile( File directory, String fileName );
	
	/** @return the presenters of all selected module views. */
	public ModulePresenter[] getSelectedModulePresenters();
	
	public void addPlayKeyListener( KeyListener listener );
	public void removePlayKeyListener( KeyListener listener );
	/**
	 * Switches whether play keys are overridden.
	 */
	public void setPlayKeysOverride( boolean override );
}
