package com.mirerex.gui.patch;

import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.ModuleInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Tree of the modules in each bundle, grouped by module group. A double click on a leaf adds that
 * module to the front patch. Dragging a leaf exports it as a comma-separated string.
 */
public class ModulePickerTree extends JPanel {

	// This is the flavor we pass when creating Transferable objects.
	// Its String content is not important, but it is used as an arbitrary
	// unique "magic" prefix that marks a drop as a new module.
	private static final String MIREREX_DROP_HEADER = "mirerex";

	private JTree tree;
	private JScrollPane listScroller;
    private TopPatchEditor topPatchEditor;



	public ModulePickerTree(EngineController engine, TopPatchEditor topPatchEditor) {

        this.topPatchEditor = topPatchEditor;

		setLayout(new BorderLayout());

		DefaultMutableTreeNode top = new DefaultMutableTreeNode("Modules");

		for (Bundle bundle : engine.getBundles()) {
			MutableTreeNode item = makeTopBundleTreeNode(bundle);
			top.add(item);
		}

		tree = new JTree(top);
		tree.setTransferHandler(new FromTreeTransferHandler());

		listScroller = new JScrollPane(tree);
		listScroller.setPreferredSize(new Dimension(250, 80));

		add(listScroller, BorderLayout.CENTER);

		MouseListener ml = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int selRow = tree.getRowForLocation(e.getX(), e.getY());
				if (selRow != -1) {
					// The returned path is not used; the selection comes from the tree's own click
					// handling.
					tree.getPathForLocation(e.getX(), e
							.getY());
					if (e.getClickCount() == 2) {
						makeModuleFromNode();
					}
				}
			}
		};
		tree.addMouseListener(ml);
		tree.setDragEnabled(true);
	}

	/**
	 * Return true if this drop is in our flavor.
	 */
	public static boolean isValidDrop(String data) {
		// A drop counts as ours only if its text starts with the header, so any other dragged text
		// is rejected. A null argument throws.
		return data.startsWith(MIREREX_DROP_HEADER);
	}


	/**
	 * This is what we transmit (export) when the user starts a drag.
	 */
	private class FromTreeTransferHandler extends TransferHandler {
		public int getSourceActions(JComponent c) {
			return COPY;
		}

		protected Transferable createTransferable(JComponent c) {
			// No selection gives a null node and throws here. Only leaves holding a ModuleInfo
			// export data.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();
			// An empty bundle node is also a leaf, but its user object is a String.
			if (node.isLeaf() && node.getUserObject() instanceof ModuleInfo) {
				ModuleInfo moduleInfo = (ModuleInfo) node.getUserObject();

				// Of course, we don't really copy anything here because
				// we're doing a drag not a copy. c is not used.
				StringBuilder builder = new StringBuilder();
				// Format is header,bundleName,type, for example "mirerex,core,patch". Names that
				// contain commas would give extra fields.
				builder.append(MIREREX_DROP_HEADER);
				builder.append(",");
				builder.append(moduleInfo.getBundle().getName());
				builder.append(",");
				builder.append(moduleInfo.getType());

				return new StringSelection(builder.toString());
			} else
				return null;
		}
	}

	/** Add the module represented by the current node of the tree.
	 *
	 */
	protected void makeModuleFromNode() {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree
				.getLastSelectedPathComponent();

		if (node == null)
			return; // nothing selected

		Object nodeInfo = node.getUserObject();
		// Only leaves make modules; a double click on a bundle or group node does nothing.
		if (node.isLeaf() && nodeInfo instanceof ModuleInfo) {
			System.out.println("Make module " + nodeInfo);
			ModuleInfo moduleInfo = (ModuleInfo) node.getUserObject();
			System.out.println("Make module " + moduleInfo);
            topPatchEditor.addModuleToFrontPatch(moduleInfo);
		}
	}

	/**
	 * Group nodes are created the first time a group name is seen and stay in bundle order.
	 * Modules with a null group hang directly under the bundle node.
	 */
	private MutableTreeNode makeTopBundleTreeNode(Bundle bundle) {
		// We build the node hierarchy in one pass. We use group info from modules
        // to group together certains types under nodes.
        // The group node is named by the group string. If no group, no group node
        // is created.
        HashMap<String,DefaultMutableTreeNode> groupMap = new HashMap<String,DefaultMutableTreeNode>();
		DefaultMutableTreeNode bundleNode = new DefaultMutableTreeNode(bundle.getName());
		Iterator<ModuleInfo> infos = bundle.getModuleInfos();
		while (infos.hasNext()) {
			ModuleInfo moduleInfo = infos.next();
			DefaultMutableTreeNode item = new DefaultMutableTreeNode(moduleInfo);
            String groupName = moduleInfo.getGroup();
            if (groupName != null) {
                DefaultMutableTreeNode groupNode = groupMap.get(groupName);
                if (groupNode == null) {
                    groupNode = new DefaultMutableTreeNode(groupName);
                    groupMap.put(groupName,groupNode);
                    // The group node is added to the bundle once, so later modules of the same
                    // group join that node instead of making duplicates.
                    bundleNode.add(groupNode);
                }

                groupNode.add(item);
            } else
			    bundleNode.add(item);
		}
		return bundleNode;
	}

}
