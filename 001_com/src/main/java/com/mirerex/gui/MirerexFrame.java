/*
 * Builds the main application window. The constructor builds a toolbar strip, a tab pane holding
 * the top patch editor, and the menu bar, then sets the title and logs the program and Java
 * versions. The play key methods forward to the KeyDispatchOnCapsLock checkbox placed in the
 * toolbar, so listeners added here get keys while CapsLock is held.
 */
package com.mirerex.gui;

import com.mirerex.MirerexGlobals;
import com.mirerex.gui.patch.PatchEditor;
import com.mirerex.gui.patch.TopPatchEditor;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

public class MirerexFrame extends JFrame {
	
	private EngineController engine;
	private TopPatchEditor topPatchEditor;
    private JToolBar toolbar;
    private KeyDispatchOnCapsLock keyDispatcher;
    private static Logger  logger = Logger.getLogger(PatchModulePresenter.class.getName()); 

	public MirerexFrame(EngineController engine)
	{
		this.engine = engine;

		setLocation(20, 20);
		setSize(900, 700);
		// makeMenus must run after makeTabs because it calls topPatchEditor.addMenus.
		makeToolbar();
		makeTabs();
		makeMenus();
		updateTitle();
		logger.info("Mirerex version = " + MirerexGlobals.VERSION + ", build " + MirerexGlobals.BUILD); //$NON-NLS-1$
		String javaInfo = "Java version = " + System.getProperty("java.version");
		javaInfo += ", vendor = " + System.getProperty("java.vendor");
		logger.info(javaInfo);
	}
	
	private void updateTitle() {
		this.setTitle("Mirerex V" + MirerexGlobals.VERSION + ", build " + MirerexGlobals.BUILD);

	}
	
	private void makeToolbar()
	{
		// One toolbar a row: side by side they are wider than the window and the last is cut off.
		JPanel toolbarPanel = new JPanel(new GridLayout(0, 1));
		toolbar = new JToolBar();
		toolbar.add(new JLabel("Mirerex Toolbar:"));
		toolbar.add(keyDispatcher = new KeyDispatchOnCapsLock());
		toolbarPanel.add(toolbar);
		
		// Add toolbars from bundles.
		for (Bundle b : MirerexEngine.getInstance().getBundles()) {
			JToolBar t = b.getToolbar();
			if (t != null) {
				toolbarPanel.add(t);
			}
		}
		getContentPane().add(toolbarPanel, BorderLayout.NORTH);
	}

	private void makeTabs()
	{
		JTabbedPane tabbedPane = new JTabbedPane();
		topPatchEditor = new TopPatchEditor(engine);
		tabbedPane.addTab("Patch", null, topPatchEditor,
		                  "Connect modules together.");
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
	}

	private void makeMenus()
	{
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		// Menu items are built from the engine's Actions, so their text and enabled state follow
		// those Actions.
		for (Action a : engine.getFileMenuItemActions())
			fileMenu.add(a);
		menuBar.add(fileMenu);

		JMenu editmenu = new JMenu("Edit");
		for (Action a : engine.getEditMenuItemActions()) {
			JMenuItem i = new JMenuItem(a);
			editmenu.add(i);
		}
		menuBar.add(editmenu);
		// The patch editor adds its own menus after File and Edit.
		topPatchEditor.addMenus(menuBar);
		setJMenuBar(menuBar);
    }
	
	public PatchEditor getFrontPatchEditor() {
		return topPatchEditor.getFrontPatchEditor();
	}
	
	
	//
	// Play Key management
	//
	
	public void addPlayKeyListener(KeyListener listener) {
		// keyDispatcher is set in makeToolbar, so the check matters only for calls made before
		// that runs.
		if (keyDispatcher != null) {
			keyDispatcher.addPlayKeyListener(listener);
		}
	}

	public void removePlayKeyListener(KeyListener listener) {
		if (keyDispatcher != null) {
			keyDispatcher.removePlayKeyListener(listener);
		}
	}

	public void setPlayKeysOverride(boolean overrideValue) {
		if (keyDispatcher != null) {
			keyDispatcher.setPlayKeysOverride(overrideValue);
		}
	}
}
