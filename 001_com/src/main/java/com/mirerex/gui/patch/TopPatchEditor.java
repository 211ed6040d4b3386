/*
 * Builds the main patch workspace: a split pane with a module picker tree on the left and a
 * desktop of patch frames on the right, plus a log window. It tracks which patch frame is in front
 * and mirrors that presenter to the engine, so Modules menu actions add new modules to that patch.
 * openPatchFrame creates each frame, cascades it 20 pixels from the front frame, and attaches a
 * listener that updates the front state on activation and handles closing. Closing the top patch
 * first asks the engine to save it if dirty.
 */
package com.mirerex.gui.patch;

import com.mirerex.gui.LogWindow;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.ModuleInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Enclosing patch editor where JInternalFrames will open up.
 */
public class TopPatchEditor extends JPanel {
	private static final int DEFAULT_HEIGHT = 600;
	private static final int DEFAULT_WIDTH = 800;
	private EngineController engine;
	private PatchModulePresenter topPatchPresenter;
	private PatchModulePresenter frontPatchPresenter;
	private JDesktopPane desktop;
	private PatchEditor frontPatchEditor;
	private LogWindow logWindow;
	private JSplitPane splitPane;
	private ModulePickerTree modulePicker;
	
	public TopPatchEditor(EngineController engine)
	{
		this.engine = engine;
		setLayout(new BorderLayout());
		topPatchPresenter = engine.getTopPatch();
		desktop = new JDesktopPane();

		modulePicker = new ModulePickerTree( engine, this );
		
		// Allow dividers to go down to 50 pixels.
		Dimension minimumSize = new Dimension(100, 50);
		desktop.setMinimumSize(minimumSize);
		modulePicker.setMinimumSize(minimumSize);
		
		splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, modulePicker, desktop );
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(200);
		add( splitPane, BorderLayout.CENTER);
		
		// The top frame is opened while frontPatchPresenter is still null, so it lands at (20,
		// 20); only then is it made the front patch.
		openPatchFrame( topPatchPresenter );
		setFrontPatchPresenter( topPatchPresenter );
		
		logWindow = new LogWindow();
		desktop.add(logWindow);

	}

	public void addMenus( JMenuBar menuBar )
	{
		JMenu moduleMenu = new JMenu( "Modules" );
		// Each bundle gets its own submenu; bundles and module types come from the engine in the
		// order it supplies them.
		for( Bundle bundle : engine.getBundles() )
		{
			JMenu item = makeBundleMenu( bundle );
			moduleMenu.add( item );		
		}	
		menuBar.add( moduleMenu );
	}
	
	class ModuleMenuAction extends AbstractAction
	{
		ModuleInfo moduleInfo;

		public ModuleMenuAction( ModuleInfo moduleInfo )
		{
			super( moduleInfo.getType() );
			this.moduleInfo = moduleInfo;
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			addModuleToFrontPatch( moduleInfo );
		}
	}
	
	private JMenu makeBundleMenu(Bundle bundle)
	{
		// The map is local to one bundle, so the same group name in two bundles yields two
		// separate submenus.
		HashMap<String,JMenu> groupMap = new HashMap<String,JMenu>();
		JMenu bundleMenu = new JMenu( bundle.getName() );
		
		for( Iterator<ModuleInfo> infos = bundle.getModuleInfos();
				infos.hasNext(); )
		{
			ModuleInfo moduleInfo = infos.next();
			JMenuItem item = new JMenuItem( new ModuleMenuAction( moduleInfo ) );
			String groupName = moduleInfo.getGroup();
			// For example, modules A and C in group "g" and B with no group give the bundle menu a
			// "g" submenu holding A and C, then B; a group submenu sits where its first module
			// appeared.
			if( groupName != null )
			{
				JMenu groupMenu = groupMap.get( groupName );
				if( groupMenu == null )
				{
					groupMenu = new JMenu( groupName );
					groupMap.put( groupName, groupMenu );
					bundleMenu.add( groupMenu );
				}
				// Add to group submenu.
				groupMenu.add( item );
			} else {
				// Add directly to menu.
				bundleMenu.add( item );
			}
		}

		return bundleMenu;
	}
	
	public PatchModulePresenter getFrontPatchPresenter() {
		return frontPatchPresenter;
	}

	public void setFrontPatchPresenter(PatchModulePresenter frontPatchPresenter) {
		this.frontPatchPresenter = frontPatchPresenter;
		// Tell the engine so it gets drawn correctly.
		MirerexEngine.getInstance().setFrontPatchPresenter( frontPatchPresenter );
	}

	/**
	 * Open a new interior frame for the patch.
	 */
	public PatchFrame openPatchFrame( PatchModulePresenter patchModulePresenter )
	{
		PatchFrame patchFrame = new PatchFrame( engine, this, patchModulePresenter );
		// Offset it from the frame currently in front.
		int x = 20;
		int y = 20;
		// Relies on the front presenter already having a frame, which the PatchFrame constructor
		// registers. For example, a front frame at (40, 40) places the new one at (60, 60).
		if( frontPatchPresenter != null )
		{
			PatchFrame frontFrame = frontPatchPresenter.getPatchFrame();
			x = frontFrame.getX() + 20;
			y = frontFrame.getY() + 20;
		}
		
		patchFrame.setLocation(x,y);
		patchFrame.setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
		patchFrame.setVisible(true);
		desktop.add(patchFrame);
		
		// Use a listener so we can keep track of which patch is in front for
		// the AddModule operation.
		patchFrame.addInternalFrameListener(
				new InternalFrameAdapter()
		{
			public void internalFrameOpened(InternalFrameEvent e) {
				PatchFrame patchFrame = (PatchFrame) e.getSource();
				setFrontPatchFrame( patchFrame );
			}
			
			public void internalFrameActivated(InternalFrameEvent e) {
				PatchFrame patchFrame = (PatchFrame) e.getSource();
				setFrontPatchFrame( patchFrame );
			}
			
			// Losing activation clears the front state, so addModuleToFrontPatch reports an error
			// until another frame is activated.
			public void internalFrameDeactivated(InternalFrameEvent e) {
				frontPatchEditor = null;
				setFrontPatchPresenter( null );
			}

			// PatchFrame does nothing when closed, so this decides whether the frame goes away.
			// Only the top patch is offered for saving; a true result from saveTopIfDirty, or a
			// parser configuration failure, keeps the frame open.
			public void internalFrameClosing(InternalFrameEvent e) {
				boolean cancel = false;

				if( patchModulePresenter == topPatchPresenter )
				{
					try {
						cancel = engine.saveTopIfDirty();
					} catch( ParserConfigurationException ex )
					{
						ex.printStackTrace();
						cancel = true;
					}
					
					if( !cancel )
					{
						// If closing the top, clear it so it doesn't get
						// saved or reopened.
						// Must do this after dirty test so it knows that it has changed.
						engine.sendClearTopPatch();
					}
				}
				
				if( !cancel )
				{
					frontPatchEditor = null;
					setFrontPatchPresenter( null );
					// The frame is hidden rather than removed from the desktop, and the desktop is
					// repainted to clear the area it covered.
					patchFrame.hide();
					desktop.repaint();
				}
			}
		});
		
		patchFrame.moveToFront();

		return patchFrame;
	}

	public void setFrontPatchFrame( PatchFrame patchFrame ) 
	{
		frontPatchEditor = patchFrame.getPatchEditor();
		setFrontPatchPresenter( patchFrame.getPatchModulePresenter() );
		patchFrame.updateTitle();
		patchFrame.repaint(); 
	}
	
	public PatchEditor getFrontPatchEditor()
	{
		return frontPatchEditor;
	}
	
	public void addModuleToFrontPatch( ModuleInfo moduleInfo )
	{
		// No patch is in front after a frame is deactivated or closed, so the request is dropped
		// with a message.
		if( frontPatchPresenter != null )
		{
			engine.sendAddModule(moduleInfo.getBundle(), frontPatchPresenter, moduleInfo.getType());
		}
		else
		{
			System.err.println( "Cannot add module! No frontPatchPresenter");
		}
	}

}
