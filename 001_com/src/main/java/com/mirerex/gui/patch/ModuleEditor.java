/*
 * Builds a non-modal dialog for editing a module: a name field on top and, below it, one editor
 * for each jack from getJacksToEdit that supplies one. The panel is built once in the constructor.
 * Each call to show creates a new dialog around it, packs it and places it 20 pixels right of and
 * below the module view on screen. isVisible and setVisible act on the latest dialog and do
 * nothing before the first show. Renames go through the parent patch presenter, which frees the
 * old name and makes the new one unique.
 */
package com.mirerex.gui.patch;

import com.softsynth.tools.view.JTextFieldDirty;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.JackEditor;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.MirerexModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ModuleEditor {
	ModuleView moduleView;
	private JPanel fullPanel;
	private JDialog dialog;
	
	public ModuleEditor( ModuleView moduleView )
	{
		this.moduleView = moduleView;
		MirerexModule module = moduleView.getModule();
		fullPanel = new JPanel();
		fullPanel.setLayout(new BorderLayout());
		fullPanel.add(createNameEditor(), BorderLayout.NORTH);
		fullPanel.add(setupJackEditors( moduleView, module.getJacksToEdit()),
				BorderLayout.CENTER);
		fullPanel.validate();
	}

	public Component setupJackEditors( ModuleView moduleView, Jack jacks[] )
	{
		JPanel jackPanel = new JPanel();
		// Zero rows means a single column that grows by one row per editor.
		jackPanel.setLayout(new GridLayout(0, 1));
		for(Jack jack : jacks) 
		{
			JackEditor jackEditor = jack.getEditor(moduleView.getPresenter());
			if (jackEditor != null)
			{
				jackPanel.add(jackEditor.getComponent());
			}
		}

		// Allows 40 pixels of height per editor. For example, three editors give a minimum of 200
		// by 120.
		jackPanel.setMinimumSize(new Dimension(200, 40*jackPanel.getComponentCount()));
		return jackPanel;
	}

	public Component createNameEditor()
	{
		MirerexModule module = moduleView.getModule();
		final JTextFieldDirty textField = new JTextFieldDirty( module.getName(), 12 );
		textField.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				MirerexModule module = moduleView.getModule();
				// The old name is freed and the new one made unique within the parent patch.
				PatchModulePresenter parent = moduleView.getPresenter().getParent();
				String name = textField.getText();
				// A module with no parent keeps the typed name as is.
				if( parent != null ) {
					parent.freeUniqueName( module.getName() );
					name = parent.makeNameUnique( name );
				}
				module.setName( name );
				textField.setText( name );
				// Refreshes the view's title and then marks the module changed.
				moduleView.updateName();
				moduleView.getPresenter().markDirty();
			}
		});
		textField.addFocusListener( new PlayOverrideFocusListener() );
		return textField;
	}

	public void show()
	{
		JFrame frame = moduleView.getFrame();
		dialog = new JDialog( frame, false );
		dialog.add(fullPanel);
		ComponentAdapter ca = new ComponentAdapter() {
			int counter = 0;
			@Override
			public void componentResized(ComponentEvent e) {
				// Only the first four resize events are corrected, each growing the dialog back to
				// its minimum size. Later resizes are left alone.
				if(counter++<4) {
					Dimension d = dialog.getSize();
					Dimension minD = dialog.getMinimumSize();
					if(d.width<minD.width) d.width = minD.width;
					if(d.height<minD.height) d.height = minD.height;
					dialog.setSize(d);
				}
			}
		};
		dialog.addComponentListener(ca);
		dialog.pack();
		// getLocationOnScreen needs the module view to be showing on screen.
		Point loc = moduleView.getLocationOnScreen();
		dialog.setLocation( loc.x + 20, loc.y + 20 );
		dialog.setVisible(true);
	}

	public Component getComponent()
	{
		return fullPanel;
	}

	public boolean isVisible()
	{
		if( dialog == null ) return false;
		return dialog.isVisible();
	}

	public void setVisible(boolean flag)
	{
		if( dialog != null )
		{
			dialog.setVisible(flag);
		}
	}

}
