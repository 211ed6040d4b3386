/*
 * Mouse presses choose one of three drag modes that mouseDragged and mouseReleased then carry out.
 * Connecting draws a rubber-band line and on release asks the engine to join the two jacks. Moving
 * shifts every selected view as the mouse goes and sends the new positions to the engine on
 * release. Selecting draws a rectangle and selects every module it touches. Module views are
 * watched for moves and resizes so the preferred size keeps covering them all.
 */
package com.mirerex.gui.patch;

import com.mirerex.model.MirerexCommand;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.OutputJack;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * The canvas of a patch: it holds the module views, each at its own location, keeps the
 * selection and draws the connections. Its mouse handlers receive the events of every module
 * component: drag a header to move, drag from a jack to a jack to connect, drag on empty space to
 * select, double-click a module to open its editor. Modules dragged from the module tree drop here.
 */
public class PatchBox extends JPanel implements MouseListener, MouseMotionListener {
	private final PatchModulePresenter presenter;
	private final PatchFrame patchFrame;
	private int mode;
	/**
	 * Chosen in mousePressed and reset after mouseReleased; with DRAG_NONE a drag or release only
	 * marks banding or repaints.
	 */
	private static final int DRAG_NONE = 0, DRAG_MOVE = 1, DRAG_CONNECT = 2, DRAG_SELECT = 3;
	private int dragMode = DRAG_NONE;
	/** Set once the mouse has been dragged since the press. */
	private boolean banding;
	/**
	 * Box coordinates of the previous mouse position during a move; each drag shifts the views by
	 * the difference from it.
	 */
	private Point lastPoint;
	/**
	 * The jack the connect drag started from; only used in DRAG_CONNECT.
	 */
	private Jack dragJack;
	private final RubberBander rubberBander = new RubberBander();
	/**
	 * One shared listener, so any move or resize of a module view recomputes the preferred size.
	 */
	private final ComponentAdapter viewMover = new ComponentAdapter() {
		@Override
		public void componentMoved(ComponentEvent e) {
			refreshDisplay();
		}

		@Override
		public void componentResized(ComponentEvent e) {
			refreshDisplay();
		}
	};

	public PatchBox(PatchModulePresenter presenter, PatchFrame patchFrame) {
		// A null layout, so each module view keeps the location set on it.
		super(null);
		this.presenter = presenter;
		this.patchFrame = patchFrame;
		addMouseListener(this);
		addMouseMotionListener(this);
		setTransferHandler(new TransferHandler() {
			@Override
			public boolean canImport(TransferSupport support) {
				return support.isDataFlavorSupported(DataFlavor.stringFlavor);
			}

			@Override
			public boolean importData(TransferSupport support) {
				try {
					String data = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
					// A valid drop has three comma-separated fields; the second is looked up as a
					// bundle and the third is passed to sendAddModule.
					String[] parts = data.split(",");
					if (!canImport(support) || !ModulePickerTree.isValidDrop(data) || parts.length != 3)
						return false;
					// A paste has no drop location, so the module is placed at 20,20.
					Point p = support.isDrop() ? support.getDropLocation().getDropPoint() : new Point(20, 20);
					EngineController engine = MirerexEngine.getInstance();
					// Only a request to the engine; nothing is added to this box here.
					engine.sendAddModule(engine.getBundle(parts[1]), PatchBox.this.presenter, parts[2], p.x, p.y);
					return true;
				} catch (UnsupportedFlavorException | IOException e) {
					return false;
				}
			}
		});
	}

	/** The view goes on top of those added before it; the box grows when a view moves out. */
	public void addModule(ModuleView view) {
		// Index 0 is painted last by Swing, so the newest view is drawn on top.
		add(view, 0);
		// Removing first keeps the listener from being registered twice when a view is added
		// again.
		view.removeComponentListener(viewMover);
		view.addComponentListener(viewMover);
	}

	public void removeModule(ModuleView view) {
		remove(view);
		refreshDisplay();
	}

	/** Makes the preferred size hold every module, so the scroll pane can reach them. */
	public void refreshDisplay() {
		Rectangle all = new Rectangle();
		// The engine thread adds and removes modules; read them under the tree lock.
		synchronized (getTreeLock()) {
			for (Component comp : getComponents())
				all = all.union(comp.getBounds());
		}
		// The union starts from an empty rectangle at 0,0, so the size runs from the origin to the
		// farthest right and bottom edges plus 20: views ending at 300,200 give 320 by 220, and no
		// views give 20 by 20.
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

	/**
	 * Built afresh on each call, in presenter order, from each view's selected flag.
	 */
	public ModulePresenter[] getSelectedModulePresenters() {
		ArrayList<ModulePresenter> selected = new ArrayList<ModulePresenter>();
		for (ModulePresenter module : presenter.getPresenters())
			if (module.getView().isSelected())
				selected.add(module);
		return selected.toArray(new ModulePresenter[0]);
	}

	/** Draws a line from each output jack to every input it is connected to, in its signal colour. */
	public void drawPatchConnections(Graphics g, Point refOnScreen) {
		// Tie points come from positions on screen, which need the box to be showing.
		if (!isShowing())
			return;
		for (ModulePresenter module : presenter.getPresenters()) {
			for (Jack jack : module.getModule().getJacks()) {
				// Lines start from output jacks only; a jack with no partner or a hidden component
				// is skipped, as are such inputs below.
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

	/** The module whose view or header the event is on, or null. */
	private ModulePresenter findModule(Component comp) {
		// A jack's partner does not count as the module, so a press on a jack is not taken as a
		// press on its module.
		ModulePartner partner = ModulePartner.getModulePartner(comp);
		if (partner != null && !(partner instanceof JackPartner))
			return partner.getPresenter();
		return (comp instanceof ModuleView) ? ((ModuleView) comp).getPresenter() : null;
	}

	/** The component under the event, seen from this box when the event is its own. */
	private Component getSource(MouseEvent e) {
		Component comp = e.getComponent();
		// Events of the box itself are resolved to the child under the point, if any; events from
		// a child keep that child.
		if (comp == this) {
			Component at = getComponentAt(e.getPoint());
			if (at != null)
				comp = at;
		}
		return comp;
	}

	public void mouseClicked(MouseEvent e) {
		ModulePresenter module = findModule(getSource(e));
		if (module != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
			module.showMainEditor();
	}

	public void mousePressed(MouseEvent e) {
		// Reset first so a popup or non-left press leaves no mode from an earlier press.
		dragMode = DRAG_NONE;
		banding = false;
		if (e.isPopupTrigger() || !SwingUtilities.isLeftMouseButton(e))
			return;
		Component source = getSource(e);
		// Converted into box coordinates because the event may come from a child component.
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		JackPartner jackPartner = JackPartner.getJackPartner(source);
		ModulePresenter module = findModule(source);
		// A connectable jack wins over its module, so pressing it starts a connection rather than
		// a move.
		if (jackPartner != null && jackPartner.getJack().isConnectable()) {
			dragJack = jackPartner.getJack();
			rubberBander.setBandColor(dragJack.getSignalColor());
			rubberBander.startLine(p.x, p.y);
			dragMode = DRAG_CONNECT;
		} else if (module != null) {
			// Shift toggles only this module; a plain press on an unselected module makes it the
			// sole selection, while on a selected one it keeps the group so all of it moves.
			if (e.isShiftDown()) {
				module.getView().setSelected(!module.getView().isSelected());
			} else if (!module.getView().isSelected()) {
				deselectAll();
				module.getView().setSelected(true);
			}
			lastPoint = p;
			dragMode = DRAG_MOVE;
		} else if (source == this) {
			if (!e.isShiftDown())
				deselectAll();
			rubberBander.setBandColor(RubberBander.getDefaultBandColor());
			rubberBander.startRectangle(p.x, p.y, 0, 0);
			rubberBander.markErased();
			dragMode = DRAG_SELECT;
		}
	}

	public void mouseDragged(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		Graphics g = getGraphics();
		if (dragMode == DRAG_CONNECT) {
			// The old line is erased only once a previous drag has drawn one.
			if (banding)
				rubberBander.undrawLine(g);
			rubberBander.drawLine(g, p.x, p.y);
		} else if (dragMode == DRAG_SELECT) {
			rubberBander.dragRectangle(g, p.x, p.y);
			g.setPaintMode();
		} else if (dragMode == DRAG_MOVE) {
			for (ModulePresenter module : getSelectedModulePresenters()) {
				ModuleView view = module.getView();
				// Each view moves by the mouse movement since the last event, clamped at 0: with
				// lastPoint 100,50 and p 104,45, a view at 2,10 goes to 6,5.
				view.setLocation(Math.max(0, view.getX() + p.x - lastPoint.x), Math.max(0, view.getY() + p.y - lastPoint.y));
			}
			lastPoint = p;
			patchFrame.repaint();
		}
		// Set after every drag whatever the mode, so release can tell a drag from a plain click.
		banding = true;
		g.dispose();
	}

	public void mouseReleased(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		EngineController engine = MirerexEngine.getInstance();
		if (dragMode == DRAG_CONNECT) {
			Graphics g = getGraphics();
			if (banding)
				rubberBander.endLine(g);
			g.dispose();
			// The deepest component under the release point is taken, so the jack box is found
			// rather than the module view holding it.
			JackPartner target = JackPartner.getJackPartner(SwingUtilities.getDeepestComponentAt(this, p.x, p.y));
			// The engine gets the dragged jack first when it is an output, and the target first
			// otherwise.
			if (target != null && target.getJack().isConnectable() && dragJack.willAccept(target.getJack())) {
				if (dragJack.isOutput())
					engine.sendConnectJacks(dragJack.getModule().getId(), dragJack.getName(), target.getJack().getModule().getId(), target.getJack().getName());
				else
					engine.sendConnectJacks(target.getJack().getModule().getId(), target.getJack().getName(), dragJack.getModule().getId(), dragJack.getName());
				// Marking dirty and repainting are queued to the engine as a command at the
				// current time; its undo does nothing.
				engine.send(engine.getCurrentTime(), new MirerexCommand() {
					public void execute() {
						presenter.markDirty();
						patchFrame.repaint();
					}

					public void undo() {
					}
				});
			}
		} else if (dragMode == DRAG_SELECT) {
			Graphics g = getGraphics();
			if (banding)
				rubberBander.undrawRectangle(g);
			g.setPaintMode();
			g.dispose();
			// Rectangle.add grows the band in either direction, so dragging up or left works: a
			// press at 50,50 and release at 10,30 give 10,30, 40 by 20.
			Rectangle band = new Rectangle(rubberBander.startX, rubberBander.startY, 0, 0);
			band.add(p);
			// Touched modules are added to the selection; none are cleared here, so a shift-press
			// keeps the earlier ones.
			for (ModulePresenter module : presenter.getPresenters())
				if (band.intersects(module.getView().getBounds()))
					module.getView().setSelected(true);
		} else if (dragMode == DRAG_MOVE) {
			for (ModulePresenter module : getSelectedModulePresenters()) {
				ModuleView view = module.getView();
				// Positions reach the engine only on release; during the drag only the views
				// moved.
				engine.sendMoveModule(module.getModule().getId(), view.getX(), view.getY());
			}
			// A press and release with no drag between them marks nothing dirty.
			if (banding)
				presenter.markDirty();
		}
		dragMode = DRAG_NONE;
		patchFrame.repaint();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
