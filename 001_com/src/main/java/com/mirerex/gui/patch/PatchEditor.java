/*
 * Displays one patch as a panel with a toolbar at the top and a scrollable PatchBox in the center,
 * where the module views are placed by hand. The constructor registers a listener on the patch
 * module, so that each patch change schedules a rebuild on the Swing event thread. A rebuild
 * empties the PatchBox. It then takes each presenter of the patch, gets that presenter's view,
 * sets the view up with this editor and the engine, and adds it back. The toolbar holds an "Add
 * Patch" button, a parent picker that appears only for nested patches, and any tools the presenter
 * supplies.
 */
package com.mirerex.gui.patch;

import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModule;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.PatchListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The panel within each PatchFrame. Contains the internal components
 * of the patch (tool bars, PatchBox) to actually display the patch.
 *
 */
public class PatchEditor extends JPanel {

	private JToolBar toolbar;
	private EngineController engine;
	private PatchBox patchBox;
	JButton addPatchButton;
	PatchModule patchModule;
	PatchModulePresenter patchModulePresenter;
	private TopPatchEditor topPatchEditor;
	private ButtonGroup modeGroup = new ButtonGroup();

    private PatchListener patchListener;

	public PatchEditor(EngineController engine,
                       TopPatchEditor topPatchEditor,
                       PatchModulePresenter patchModulePresenter,
                       PatchFrame patchFrame) {
		
		this.engine = engine;
		this.topPatchEditor = topPatchEditor;
		this.patchModulePresenter = patchModulePresenter;

        // The listener does no Swing work directly and goes through invokeRebuild, so the
        // component changes run on the event thread whatever thread reports the change.
        patchListener = new PatchListener() {

            public void patchChanged(PatchModule patchModule) {
                invokeRebuild();
            }
        };
        patchModulePresenter.getPatchModule().addPatchListener(patchListener);

		toolbar = new JToolBar();
		patchBox = new PatchBox(patchModulePresenter, patchFrame);

		setLayout(new BorderLayout());

		addTestTools();
		add(toolbar, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane(patchBox);
		add(scrollPane, BorderLayout.CENTER);

        // We manage the layout of the modules
        patchBox.setLayout(null);

		// The first rebuild runs synchronously and comes last because it needs patchBox, the
		// toolbar and the null layout to be in place already.
		rebuild();
	}

	private void addTestTools() {

		toolbar.add(addPatchButton = new JButton("Add Patch"));
		addPatchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// The new module comes from CoreBundle with type "patch" and goes into the patch
				// this editor shows, which yields a nested patch.
				engine.sendAddModule(CoreBundle.getInstance(), patchModulePresenter,
						"patch");
			}
		});
        // A top-level patch has no parent, so it gets no picker.
        if (patchModulePresenter.getParent() != null)
            toolbar.add(createParentPicker());

        patchModulePresenter.addCustomTools(toolbar);

	}

    private Component createParentPicker() {
        JPanel panel = new JPanel();

        panel.add(new JLabel("Parents:"));
        // Names are gathered from the direct parent upward, so index 0 is the direct parent and
        // the last entry is the outermost. For patch C inside B inside A, the list is ["B", "A"].
        ArrayList<String> parents = new ArrayList<String>();
        PatchModulePresenter parent = patchModulePresenter.getParent();

        while (parent != null) {
            parents.add(parent.getName());
            parent = parent.getParent();
        }

        final JComboBox<String> petList = new JComboBox<String>(parents.toArray(new String[0]));
        petList.addActionListener (new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                // The handler walks up the chain as many steps as the selected index. Choosing "A"
                // (index 1) steps once from B to A and shows A's main editor. With no selection
                // the index is -1, the loop does not run, and the direct parent is shown.
                int i = 0;
                PatchModulePresenter parent = patchModulePresenter.getParent();
                while (parent != null && i < petList.getSelectedIndex()) {
                    parent = parent.getParent();
                    i++;
                }
                // The null check covers a parent chain that is shorter than the selected index.
                if (parent != null)
                    parent.showMainEditor();
            }
        });
        panel.add(petList);
        return panel;
    }

	/**
	 * Not called; each button switches the PatchBox mode.
	 */
	private void addModeButton(String text,final int buttonMode) {

		JRadioButton checkBox = new JRadioButton(text);
		modeGroup.add(checkBox);
		checkBox.addActionListener(new ActionListener(){
            public void actionPerformed (ActionEvent evt) {
                patchBox.setMode(buttonMode);
            }
        });
		toolbar.add(checkBox);
	}

    /** Invoke a rebuild from another thread than the Swing event thread.
     * Invokes an actual rebuild on Swing event thread's event queue.
     *
     */
    void invokeRebuild() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                rebuild();
            }

        });
    }

	private void rebuild() {
		// Each rebuild discards every view and re-adds one view per current presenter. Views of
		// removed presenters therefore disappear, and the order follows getPresenters.
		removeAllUnits();
        for(ModulePresenter presenter : patchModulePresenter.getPresenters())
            addModulePresenter(presenter);
        patchBox.refreshDisplay();
        repaint();
	}

	private void removeAllUnits() {
        patchBox.removeAll();
	}

	void addModulePresenter(ModulePresenter presenter) {
        ModuleView moduleView = presenter.getView();
        // setup does work only while the view's setup is incomplete. An existing view keeps its
        // header and jacks, and a view that invalidated itself after a jack change is built anew
        // here.
        moduleView.setup(this, engine);
        patchBox.addModule(moduleView);
	}

    public void removeModulePresenter(ModulePresenter presenter) {
        ModuleView moduleView = presenter.getView();
        // This only takes the view out of the PatchBox and does not change the patch module. The
        // next rebuild adds the view again if its presenter is still in the patch.
        patchBox.removeModule(moduleView);
    }

	public TopPatchEditor getTopPatchEditor() {
		return topPatchEditor;
	}
	
    public PatchBox getPatchBox() {
    	return patchBox;
    }

	public void deselectAll() {
        patchBox.deselectAll();
    }



	
}
