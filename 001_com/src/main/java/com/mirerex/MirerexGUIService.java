/*
 * Implements the engine's GUIService by passing each request to the main frame. File dialogs open
 * with the frame as their parent, the module selection comes from the frame's front patch editor,
 * and the play-key listeners and override flag go straight to the frame.
 */
package com.mirerex;

import com.mirerex.gui.EasyFileChooser;
import com.mirerex.gui.MirerexFrame;
import com.mirerex.gui.patch.PatchEditor;
import com.mirerex.model.GUIService;
import com.mirerex.plugin.ModulePresenter;

import java.awt.event.KeyListener;
import java.io.File;

public class MirerexGUIService implements GUIService
{
	private MirerexFrame mirerexFrame;
	public MirerexGUIService(MirerexFrame frame)
	{
		mirerexFrame = frame;
	}

	@Override
	public File askSaveFile(File lastFile)
	{
		// Uses the XML save chooser; the overload below takes a suffix chosen by the caller.
		return EasyFileChooser. chooseSaveFileXML("Select a folder and a name for saving.", mirerexFrame, lastFile);
	}

	@Override
	public File askSaveFile(File lastFile, String suffix)
	{
		return EasyFileChooser. chooseSaveFile("Select a folder and a name for saving.", mirerexFrame, lastFile, suffix);
	}
	
	@Override
	public File askOpenFile(File lastFile)
	{
		return EasyFileChooser. chooseOpenFileXML("Select a file to load a patch from.", mirerexFrame, lastFile);
	}

	@Override
	public ModulePresenter[] getSelectedModulePresenters()
	{
		PatchEditor editor = getFrontPatchEditor();
		// With no front patch editor the result is null rather than an empty array, so callers
		// must check for null.
		if(editor == null)
		{
			return null;
		}
		return editor.getPatchBox().getSelectedModulePresenters();
	}

	private PatchEditor getFrontPatchEditor()
	{
		return mirerexFrame.getFrontPatchEditor();
	}

	@Override
	public void addPlayKeyListener(KeyListener listener)
	{
		mirerexFrame.addPlayKeyListener(listener);
	}

	@Override
	public void removePlayKeyListener(KeyListener listener)
	{
		mirerexFrame.removePlayKeyListener(listener);
	}

	@Override
	public void setPlayKeysOverride(boolean b)
	{	
		mirerexFrame.setPlayKeysOverride(b);
	}


}
