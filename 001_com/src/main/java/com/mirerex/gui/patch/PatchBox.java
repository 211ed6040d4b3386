package com.mirerex.gui.patch;

import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputJack;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * The canvas of a patch: it holds the module views, each at its own location, keeps the
 * selection and draws the connections. Its mouse handlers receive the events of every module
 * component; editing with the mouse is not written yet.
 */
public class PatchBox extends JPanel implements MouseListener, MouseMotionListener {
	private final PatchModulePresenter presenter;
	private final PatchFrame patchFrame;
	private int mode;

	public PatchBox(PatchModulePresenter presenter, PatchFrame patchFrame) {
		super(null);
		this.presenter = presenter;
		this.patchFrame = patchFrame;
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void addModule(ModuleView view) {
		add(view);
	}

	public void removeModule(ModuleView view) {
		remove(view);
		refreshDisplay();
	}

	/** Makes the preferred size hold every module, so the scroll pane can reach them. */
	public void refreshDisplay() {
		Rectangle all = new Rectangle();
		for (Component comp : getComponents())
			all = all.union(comp.getBounds());
		setPreferredSize(new Dimension(all.x + all.width + 20, all.y + all.height + 20));
		revalidate();
		repaint();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void deselectAll() {
		for (ModulePresenter module : presenter.getPresenters())
			module.getView().setSelected(false);
	}

	public ModulePresenter[] getSelectedModulePresenters() {
		ArrayList<ModulePresenter> selected = new ArrayList<ModulePresenter>();
		for (ModulePresenter module : presenter.getPresenters())
			if (module.getView().isSelected())
				selected.add(module);
		return selected.toArray(new ModulePresenter[0]);
	}

	/** Draws a line from each output jack to every input it is connected to, in its signal colour. */
	public void drawPatchConnections(Graphics g, Point refOnScreen) {
		if (!isShowing())
			return;
		for (ModulePresenter module : presenter.getPresenters()) {
			for (Jack jack : module.getModule().getJacks()) {
				if (!(jack instanceof OutputJack) || jack.getPartner() == null || !jack.getPartner().getComponent().isShowing())
					continue;
				Point from = jack.getPartner().getTiePoint(refOnScreen);
				for (Iterator<Jack> it = jack.getConnected(); it.hasNext();) {
					Jack input = it.next();
					if (input.getPartner() != null && input.getPartner().getComponent().isShowing()) {
						Point to = input.getPartner().getTiePoint(refOnScreen);
						g.setColor(jack.getSignalColor());
						g.drawLine(from.x, from.y, to.x, to.y);
					}
				}
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
