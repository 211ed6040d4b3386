/*
 * Wraps one patch presenter in a desktop internal frame that holds a PatchEditor, with a
 * glass-pane overlay that paints the patch connections over the editor's module views. The
 * constructor registers the frame with its presenter and listens for modification changes, so the
 * title always shows the file path, or the patch name, plus " *" while the patch is dirty. Closing
 * does nothing by default, leaving it to a frame listener such as the one in TopPatchEditor.
 */
package com.mirerex.gui.patch;

import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.EngineController;
import com.mirerex.tools.ModificationListener;
import com.mirerex.tools.ModificationTracker;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * A patch editor internal frame.
 */
public class PatchFrame extends JInternalFrame {
	private static final String DEFAULT_TITLE = "Patch: Untitled";
	private PatchEditor patchEditor;
	private GlassPatchOverlay patchOverlay;
	private TopPatchEditor topPatchEditor;
	private PatchModulePresenter patchModulePresenter;

	public PatchFrame(EngineController engine,
			TopPatchEditor topPatchEditor, PatchModulePresenter patchModulePresenter) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable; the
		// default title is replaced by updateTitle at the end of the constructor.
		super(DEFAULT_TITLE, true, true, true, true);
		this.topPatchEditor = topPatchEditor;
		this.patchModulePresenter = patchModulePresenter;
		patchEditor = new PatchEditor(engine, topPatchEditor, patchModulePresenter, this);
		add(patchEditor, BorderLayout.CENTER);

		patchOverlay = new GlassPatchOverlay();
		// The glass pane lies above the content pane, so lines it paints appear on top of the
		// module views; it only paints while visible.
		getRootPane().setGlassPane(patchOverlay);
		patchOverlay.setVisible(true);

		KeyboardFocusManager manager = KeyboardFocusManager
			.getCurrentKeyboardFocusManager();
		// The dispatcher is registered with the global focus manager, so it sees key events from
		// every component in the application, not just this frame.
		manager.addKeyEventDispatcher(new MyDispatcher());

		// TopPatchEditor.openPatchFrame later reads the frame back through getPatchFrame to place
		// new frames relative to this one.
		patchModulePresenter.setPatchFrame( this );

		// We do our own closing so that everything can be saved properly.
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

		patchModulePresenter.addModificationListener(new ModificationListener(){
			public void stateChanged(ModificationTracker tracker)
			{
				updateTitle();
			}
		});
		// Sets the title once now, so it matches the presenter before any modification notice
		// arrives.
		updateTitle();
	}

	public TopPatchEditor getTopPatchEditor()
	{
		return topPatchEditor;
	}


	/**
	* Report the DELETE key. The event is always passed on.
	*/
	private class MyDispatcher implements KeyEventDispatcher
	{
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			if (e.getID() == KeyEvent.KEY_TYPED)
			{
				char c = e.getKeyChar();
				if (c == KeyEvent.VK_DELETE)
				{
					System.out.println("PatchFrame - DELETE key hit.");
				}
			}
			// Returning false lets the focus manager go on delivering the event normally.
			return false;
		}
	}

	public void paint(Graphics g)
	{
		// Put up overlay before painting patch editor.
		patchOverlay.setVisible(true);
		super.paint(g);
	}

	class GlassPatchOverlay extends JComponent
	{
		public void paint(Graphics g)
		{
			// getLocationOnScreen throws IllegalComponentStateException when the component is not
			// on screen, so connections are only drawn while showing.
			if (isShowing() )
				patchEditor.getPatchBox().drawPatchConnections(g, getLocationOnScreen());
			else {
				System.out.println("Cannot draw connections because frame not showing.");
			}
		}
	}

	public PatchEditor getPatchEditor()
	{
		return patchEditor;
	}

	public PatchModulePresenter getPatchModulePresenter()
	{
		return patchModulePresenter;
	}

	public void updateTitle()
	{
		String title;
		File patchFile = patchModulePresenter.getFile();
		if (patchFile == null)
			title = "Patch: " + patchModulePresenter.getName();
		else
			title = "Patch: " + patchFile.getAbsolutePath();

		// For example, with no file, the name "Mix" and unsaved changes, the title becomes "Patch:
		// Mix *".
		if (patchModulePresenter.isDirty())
		{
			title += " *";
		}

		setTitle(title);
	}


	/**
	 * After this operation all will be deselected.
	 */
	public void deselectAll()
	{
		patchEditor.deselectAll();
	}

}
