/*
 * Shows a panel whose left side is a single-selection, scrolling list of the names of the engine's
 * bundles, in the order getBundles returns them, and whose right side is a plain "more" label. The
 * constructor gathers the names, passes them to createListPicker, and places both sides in a
 * horizontal split pane that fills the panel.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class ModulePicker extends JPanel {

	private JScrollPane topLevel;
	private JSplitPane splitPane;

	public ModulePicker(EngineController engine) {

		setLayout(new BorderLayout());

		ArrayList<String> bundleNames = new ArrayList<String>();
		for (Bundle bundle : engine.getBundles())
			bundleNames.add(bundle.getName());
		topLevel = createListPicker(bundleNames.toArray(new String[0]));

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, topLevel,
				new JLabel("more"));
		splitPane.setOneTouchExpandable(false);
		// The divider sits 100 pixels from the left, so the list shows 100 pixels wide even though
		// its scroller prefers 250.
		splitPane.setDividerLocation(100);

		add(splitPane, BorderLayout.CENTER);
	}

	private JScrollPane createListPicker(String[] names) {

		//Create a JList, put it in a JScrollPane and set the preferred size.
		JList list = new JList(names);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.VERTICAL);
		list.setVisibleRowCount(-1);
		JScrollPane listScroller = new JScrollPane(list);
		listScroller.setPreferredSize(new Dimension(250, 80));

		return listScroller;
	}

}
