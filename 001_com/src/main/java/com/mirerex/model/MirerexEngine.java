/*
 * Runs the editor's engine as a single-threaded command loop. Callers on any thread wrap edits,
 * patch messages and menu actions as MirerexCommand objects and pass them to send, which files
 * them by timestamp in a ScheduledQueue and wakes the loop. The run loop, started by start, sleeps
 * until the earliest command is due, then executes it and advances engineTime. Modules are created
 * through addModuleNow, which numbers them and registers their presenters by id. The shared queue
 * is the monitor for all waiting and waking.
 */
package com.mirerex.model;

import com.softsynth.wire.AlertUser;
import com.mirerex.model.core.CoreBundle;
import com.mirerex.model.core.PatchModule;
import com.mirerex.model.core.PatchModulePresenter;
import com.mirerex.model.jsyn.JSynBundle;
import com.mirerex.model.music.MusicBundle;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.Loadable;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.PatchMessageDouble;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.WireTime;
import com.mirerex.tools.ScheduledQueue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Central engine: every edit (add, connect, move, delete, load, paste) is queued as a timed
 * MirerexCommand and executed on one engine thread, in time order.
 */
public class MirerexEngine implements Runnable, EngineController, Loadable {

	/**
	 * A menu action that, when clicked, queues itself, so its execute runs later on the engine
	 * thread instead of the event thread. The base execute and undo do nothing, so each menu item
	 * overrides execute.
	 */
	class EngineMenuItemAction extends AbstractAction implements
			MirerexCommand {

		public EngineMenuItemAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			send(this);
		}

		public void execute() {
		}

		public void undo() {
		}

	}

	/**
	 * Static counter for module ids: addModuleNow hands out 1, 2, 3 and so on, so the top patch
	 * built in the constructor gets id 1.
	 */
	private static int nextId = 1;
	private static MirerexEngine mirerexEngine;
	private static final Logger logger = Logger.getLogger(MirerexEngine.class
			.getName());

	/**
	 * Creates the single engine on the first call and returns that same instance on every later
	 * call.
	 */
	public static MirerexEngine getInstance() {
		if (mirerexEngine == null)
			mirerexEngine = new MirerexEngine();
		return mirerexEngine;
	}

	/**
	 * Keyed by each bundle's own name, so adding a second bundle with the same name replaces the
	 * first.
	 */
	private final HashMap<String, Bundle> bundles = new HashMap<String, Bundle>();
	private final ScheduledQueue commandQueue;
	/**
	 * Timestamp of the latest-stamped command executed so far; it only moves forward.
	 */
	private WireTime engineTime;
	/**
	 * Volatile so that a change made by stopEngineThread on another thread is seen by run.
	 */
	private volatile boolean go;
	private GUIService guiService;

	/**
	 * Filled only by addModuleNow; it lets getPresenterById and getModuleById resolve the ids that
	 * connect and move requests carry.
	 */
	private final HashMap<Integer, ModulePresenter> presentersById = new HashMap<Integer, ModulePresenter>();
	private final PatchModule topPatchModule;
	private final PatchModulePresenter topPatchPresenter;
	private PatchModulePresenter frontPatchPresenter;
	private Thread thread;

	private final MirerexPreferences preferences = MirerexPreferences
			.getInstance();

	private EngineMenuItemAction saveMenuItemAction;
	private EngineMenuItemAction openMenuItemAction;
	private EngineMenuItemAction loadSubMenuItemAction;
	/**
	 * Bytes from the last Copy; while it is null, Paste queues nothing.
	 */
	private byte[] pasteBuffer;
	private EngineMenuItemAction detachMenuItemAction;
	private boolean loading;

	/**
	 * Bundles must be registered and engineTime set before the top patch is built from the core
	 * bundle's patch type, at 20, 20 and with no parent.
	 */
	private MirerexEngine() {
		commandQueue = new ScheduledQueue();
		loadBundles();
		engineTime = new WireTime();
		topPatchPresenter = (PatchModulePresenter) addModuleNow(
				CoreBundle.getInstance(), null, "patch", 20, 20);
		topPatchModule = (PatchModule) topPatchPresenter.getModule();
		topPatchModule.setName("top");
	}

	private void addBundle(Bundle bundle) {
		bundles.put(bundle.getName(), bundle);
	}

	private void loadBundles() {
		addBundle(CoreBundle.getInstance());
		addBundle(MusicBundle.getInstance());
		addBundle(JSynBundle.getInstance());
	}

	/**
	 * Starts every bundle first, then the engine thread; stop undoes these in reverse order after
	 * shutting down the top patch.
	 */
	public void start() {
		startBundles();
		startEngineThread();
	}

	private void startBundles() {
		for (Bundle bundle : getBundles()) {
			bundle.start();
		}
	}

	private void startEngineThread() {
		// The old thread, if any, has ended before the new one starts.
		stopEngineThread();
		thread = new Thread(this);
		go = true;
		thread.start();
	}

	public void stop() {
		topPatchModule.shutdown();
		stopEngineThread();
		stopBundles();
	}

	private void stopBundles() {
		for (Bundle bundle : getBundles()) {
			bundle.stop();
		}
	}

	/**
	 * Clears the flag and wakes the loop. Unless called from the engine thread itself, it waits
	 * until the loop has finished its current command and exited.
	 */
	private void stopEngineThread() {
		go = false;
		synchronized (commandQueue) {
			commandQueue.notifyAll();
		}
		// Joining the current thread would never return. A Quit that runs as a command on the
		// engine thread therefore only clears the flag, and run exits after that command finishes.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public PatchModulePresenter getTopPatch() {
		return topPatchPresenter;
	}

	public PatchModulePresenter getFrontPatchPresenter() {
		return frontPatchPresenter;
	}

	/**
	 * Save and Load Subpatch are enabled only while a front patch exists. The null checks cover
	 * calls made before getFileMenuItemActions has created those actions.
	 */
	public void setFrontPatchPresenter(
			PatchModulePresenter frontPatchPresenter) {
		this.frontPatchPresenter = frontPatchPresenter;
		if (saveMenuItemAction != null)
			saveMenuItemAction.setEnabled(frontPatchPresenter != null);
		if (loadSubMenuItemAction != null)
			loadSubMenuItemAction.setEnabled(frontPatchPresenter != null);
	}

	/**
	 * Stamps the command with the current time, so it runs as soon as the loop reaches it, after
	 * any commands with earlier stamps.
	 */
	public void send(MirerexCommand command) {
		send(getCurrentTime(), command);
	}

	/**
	 * Adding under the queue lock and then notifying wakes run whether it is waiting on an empty
	 * queue or on a later deadline, so an earlier-stamped command is not held behind that
	 * deadline.
	 */
	public void send(WireTime timeStamp, MirerexCommand command) {
		synchronized (commandQueue) {
			commandQueue.add(timeStamp, command);
			commandQueue.notifyAll();
		}
	}

	public void run() {
		try {
			while (go) {
				synchronized (commandQueue) {
					// Both conditions are rechecked after each wake-up, so a notify from
					// stopEngineThread ends the wait even when the queue is empty.
					while (go && commandQueue.isEmpty()) {
						commandQueue.wait();
					}
				}
				if (!go) {
					break;
				}

				WireTime nextTime = commandQueue.getNextTime();
				double secondsToWait = nextTime.getTime()
						- getCurrentTime().getTime();
				// Seconds until the earliest command, truncated to whole milliseconds. A command
				// 0.0025 s ahead gives 2 ms of waiting; one 0.0004 s ahead, or any time in the
				// past, gives 0 or less and runs now.
				long millis = (long) (1000.0 * secondsToWait);
				if (millis < 1) { // assume 1 millisecond resolution
					// If it is time to execute the command then do it.
					MirerexCommand command = (MirerexCommand) commandQueue
							.removeNext(nextTime);
					if (command != null) {
						// A command stamped earlier than one already run still executes, but
						// engineTime does not move back.
						if (nextTime.isLaterThan(engineTime)) {
							engineTime = nextTime;
						}
						// A failing command is logged and the loop goes on with the next one.
						try {
							command.execute();
						} catch (RuntimeException e) {
							logger.log(Level.WARNING, "Command failed: " + e, e);
						}
					}
				} else {
					// Otherwise wait until it is time or we get notified.
					synchronized (commandQueue) {
						// Timed wait; a send of a new command wakes it early, and the loop then
						// recomputes which command is next.
						commandQueue.wait(millis);
					}
				}
			}
		} catch (InterruptedException e) {
			// Terminate when the event queue is interrupted.
			e.printStackTrace();
		}
	}

	/**
	 * Waits at most msec milliseconds for the queue to empty, waking on notifications from send or
	 * stopEngineThread and recomputing the time left on each pass. It returns the milliseconds
	 * left, which are zero or less when time ran out; for example, msec 500 with an already empty
	 * queue returns 500 at once.
	 */
	public long drainCommandQueue(long msec) throws InterruptedException {
		long endTime = System.currentTimeMillis() + msec;
		long timeout = msec;
		synchronized (commandQueue) {
			while (!commandQueue.isEmpty() && timeout > 0) {
				timeout = endTime - System.currentTimeMillis();
				if (timeout > 0) {
					commandQueue.wait(timeout);
				}
			}
		}
		return timeout;
	}

	public Collection<Bundle> getBundles() {
		return bundles.values();
	}

	/**
	 * Wraps the double in a patch message and delivers it to the jack through a command stamped
	 * now.
	 */
	public void sendPatchMessageDouble(Jack inJack, double value) {
		PatchMessageDouble message = new PatchMessageDouble(value);
		sendPassMessage(inJack, message);
	}

	public void sendPassMessage(Jack jack, PatchMessage message) {
		send(new PassMessageCommand(jack, message));
	}

	/**
	 * Same as the two-argument form, but the command runs at the given timestamp, so a message can
	 * be scheduled ahead.
	 */
	@Override
	public void sendPassMessage(WireTime timeStamp, Jack inJack,
			PatchMessage message) {
		PassMessageCommand cmd = new PassMessageCommand(inJack, message);
		send(timeStamp, cmd);
	}

	/**
	 * Places the new module at 20, 20, the same spot the top patch uses.
	 */
	public void sendAddModule(Bundle bundle, PatchModulePresenter parentPresenter,
			String type) {
		sendAddModule(bundle, parentPresenter, type, 20, 20);
	}

	public void sendAddModule(Bundle bundle, PatchModulePresenter parentPresenter,
			String type, int x, int y) {
		AddModuleCommand cmd = new AddModuleCommand(bundle, parentPresenter,
				type, x, y);
		send(cmd);
	}

	public void sendKickModule(MirerexModule module) {
		send(new KickModuleCommand(module));
	}

	/**
	 * A fresh WireTime; run treats its getTime as the present, in seconds, when comparing against
	 * queued timestamps.
	 */
	public WireTime getCurrentTime() {
		return new WireTime();
	}

	public WireTime getEngineTime() {
		return engineTime;
	}

	/**
	 * Keeps Open, Load Subpatch, Save and Detach in fields so other methods can enable or disable
	 * them; calling this again replaces those fields with new actions. Save starts disabled until
	 * a front patch, a load or a save enables it. New acts directly on the caller's thread, unlike
	 * the engine actions.
	 */
	public Action[] getFileMenuItemActions() {
		ArrayList<Action> items = new ArrayList<Action>();
		AbstractAction abstractAction = new AbstractAction("New") {
			@Override
			public void actionPerformed(ActionEvent e) {
				topPatchPresenter.showMainEditor();
			}
		};
		items.add(abstractAction);

		openMenuItemAction = new EngineMenuItemAction("Open...") {
			@Override
			public void execute() {
				MirerexEngine.getInstance().menuOpen();
			}
		};
		items.add(openMenuItemAction);

		loadSubMenuItemAction = new EngineMenuItemAction("Load Subpatch...") {
			public void execute() {
				MirerexEngine.getInstance().menuLoadSubPatch();
			}
		};
		items.add(loadSubMenuItemAction);

		saveMenuItemAction = new EngineMenuItemAction("Save") {
			public void execute() {
				MirerexEngine.getInstance().menuSave();
			}
		};
		saveMenuItemAction.setEnabled(false);
		items.add(saveMenuItemAction);

		EngineMenuItemAction menuItemAction = new EngineMenuItemAction(
				"Save As...") {
			@Override
			public void execute() {
				MirerexEngine.getInstance().menuSaveAs();
			}
		};
		items.add(menuItemAction);

		detachMenuItemAction = new EngineMenuItemAction("Detach File") {
			@Override
			public void execute() {
				MirerexEngine.getInstance().menuDetachFile();
			}
		};
		detachMenuItemAction.setEnabled(true);
		items.add(detachMenuItemAction);

		EngineMenuItemAction exportAction = new EngineMenuItemAction(
				"Export Java Source As...") {
			@Override
			public void execute() {
				MirerexEngine.getInstance().exportJavaSourceAs();
			}
		};
		items.add(exportAction);

		EngineMenuItemAction quitAction = new EngineMenuItemAction("Quit") {
			@Override
			public void execute() {
				MirerexEngine.getInstance().menuQuit();
			}
		};
		items.add(quitAction);

		return items.toArray(new Action[0]);
	}

	/**
	 * Runs on the engine thread through the Quit action. The loop is stopped only when
	 * saveTopIfDirty returns false.
	 */
	protected void menuQuit() {
		try {
			if (!saveTopIfDirty()) {
				logger.info("quit");
				stopEngineThread();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	protected void menuOpen() {
		File openFile = getGUIService().askOpenFile(
				preferences.getLastLoadFile());
		if (openFile != null) {
			loadFromFile(openFile);
		}
	}

	protected void menuLoadSubPatch() {
		File openFile = getGUIService().askOpenFile(
				preferences.getLastLoadFile());
		if (openFile != null) {
			loadSubpatchFromFile(openFile);
		}
	}

	protected void menuNew() {
		logger.info("Create NEW project");
	}

	protected void menuDetachFile() {
		logger.info("save project");
		if (getFrontPatchPresenter() != null) {
			getFrontPatchPresenter().setFile(null);
		}
	}

	/**
	 * Saves the whole save tree that the front patch belongs to, not only the front patch. When no
	 * file is attached yet, it falls back to Save As.
	 */
	protected void menuSave() {
		logger.info("save project");
		if (getFrontPatchPresenter() != null) {
			PatchModulePresenter topSavePatch = getFrontPatchPresenter()
					.getTopOfSaveTree();
			File file = topSavePatch.getFile();
			if (file == null) {
				saveAs(topSavePatch);
			} else {
				saveToFile(topSavePatch, file);
			}
		}
	}

	public boolean saveTopIfDirty() throws ParserConfigurationException {
		return topPatchPresenter.saveIfDirty();
	}

	public void menuSaveAs() {
		if (getFrontPatchPresenter() != null)
			saveAs(getFrontPatchPresenter());
	}

	/**
	 * With no file attached, suggests Untitled.xml in the folder of the last save; with no last
	 * save either, the dialog gets null. A null answer from the dialog saves nothing.
	 */
	public void saveAs(PatchModulePresenter presenter) {
		File file = presenter.getFile();
		if (file == null) {
			// Suggest name based on last saved filename.
			File lastSaveFile = preferences.getLastSaveFile();
			if (lastSaveFile != null)
				file = new File(lastSaveFile.getParentFile(), "Untitled.xml");
		}
		File saveFile = getGUIService().askSaveFile(file);

		if (saveFile != null) {
			logger.info("saveFile = " + saveFile.getAbsolutePath());
			saveToFile(presenter, saveFile);
			saveMenuItemAction.setEnabled(true);
		}
	}

	/**
	 * Any failure is shown to the user and logged. The last-save preference is updated only after
	 * a save succeeds.
	 */
	private void saveToFile(PatchModulePresenter presenter, File saveFile) {
		try {
			presenter.save(saveFile);
			logger.info("Saved to file: " + saveFile);
			preferences.setLastSaveFile(saveFile);
		} catch (Exception e) {
			AlertUser.showError(e);
			logger.log(Level.WARNING, e.getMessage(), e);
		}
	}

	public void loadFromFile() {
		loadFromFile(preferences.getLastLoadFile());
	}
	public boolean isLoading() {
		return loading;
	}
	/**
	 * The flag change is queued rather than set directly, so it takes effect on the engine thread
	 * in command order.
	 */
	private void setLoading(final boolean loading) {
		send(new MirerexCommand() {
			@Override
			public void execute() {
				MirerexEngine.this.loading = loading;
			}
			@Override
			public void undo() {
			}
		});
	}
	/**
	 * Loads into the front patch. A missing file, or no front patch, does nothing except queue
	 * setLoading(false) from the finally block.
	 */
	private void loadSubpatchFromFile(File loadFile) {
		try {
			if (loadFile.exists()) {
				if (getFrontPatchPresenter() != null){
					setLoading(true);
					getFrontPatchPresenter().loadSubPatch(loadFile);
					preferences.setLastLoadFile(loadFile);
				}
			}
		} catch (Exception e) {
			AlertUser.showError(e);
			logger.log(Level.WARNING, e.getMessage(), e);
		} finally {
			setLoading(false);
		}

	}

	/**
	 * After a successful load into the top patch, Save is enabled and Open disabled until
	 * sendClearTopPatch reverses both. Errors are shown and logged, and the finally block always
	 * queues setLoading(false).
	 */
	private void loadFromFile(File loadFile) {
		try {
			if (loadFile.exists()) {
				setLoading(true);
				topPatchPresenter.load(loadFile);
				topPatchPresenter.showMainEditor();
				saveMenuItemAction.setEnabled(true);
				openMenuItemAction.setEnabled(false);
				preferences.setLastLoadFile(loadFile);
			}
		} catch (Exception e) {
			AlertUser.showError(e);
			logger.log(Level.WARNING, e.getMessage(), e);
		}finally {
			setLoading(false);
		}
	}

	private void exportJavaSource(File exportFile,
			PatchModulePresenter presenter) {
		MirerexExporter exporter = new MirerexExporter();
		boolean success = exporter.export(presenter, exportFile);
		if (success) {
			logger.info("Exported to file: " + exportFile);
			preferences.setLastExportFile(exportFile);
		}
	}

	/**
	 * Export goes ahead only when the front patch passes validateExport. The last export file is
	 * offered as the suggestion, with .java passed to the save dialog.
	 */
	protected void exportJavaSourceAs() {
		logger.info("Export project");
		PatchModulePresenter presenter = getFrontPatchPresenter();
		if (presenter != null) {
			if (presenter.getPatchModule().validateExport()) {
				File lastExportFile = preferences.getLastExportFile();
				System.out.println("lastExportFile = "
						+ lastExportFile.getAbsolutePath());
				File exportFile = getGUIService().askSaveFile(lastExportFile,
						".java");
				if (exportFile != null) {
					exportJavaSource(exportFile, presenter);
				}
			}
		}
	}

	/**
	 * Copy takes a snapshot of the selection on the event thread at click time and queues itself
	 * only when the selection is not empty. This guarantees that execute can use presenters[0]'s
	 * parent as the patch to copy from; the result replaces pasteBuffer.
	 */
	private class MenuActionCopy extends AbstractAction implements
			MirerexCommand {

		ModulePresenter[] presenters;

		public MenuActionCopy() {
			super("Copy");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			presenters = guiService.getSelectedModulePresenters();

			if (presenters != null && presenters.length > 0) {
				send(this);
			}
		}

		@Override
		public void execute() {
			PatchModulePresenter patch = presenters[0].getParent();
			try {
				pasteBuffer = patch.copy(presenters);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void undo() {
		}

	}

	private class MenuActionPaste extends AbstractAction implements
			MirerexCommand {

		ModulePresenter[] presenters;

		public MenuActionPaste() {
			super("Paste");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if(pasteBuffer != null){
				send(this);
			}
		}

		@Override
		public void execute() {
			// Loading is set directly because this already runs on the engine thread. The finally
			// block queues the reset, so the flag clears in a later command; exceptions are only
			// printed.
			if(frontPatchPresenter != null){
				try {
					loading = true;
					frontPatchPresenter.paste(pasteBuffer);
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					setLoading(false);
				}
			}
		}

		@Override
		public void undo() {
		}

	}

	private class MenuActionDelete extends AbstractAction implements
			MirerexCommand {

		ModulePresenter[] presenters;

		public MenuActionDelete() {
			super("Delete");
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Unlike Copy, an empty selection still queues the command, and execute then deletes
			// nothing.
			presenters = guiService.getSelectedModulePresenters();
			if (presenters != null) {
				send(this);
			}
		}

		@Override
		public void execute() {
			for (ModulePresenter presenter : presenters) {
				presenter.delete();
			}
		}

		@Override
		public void undo() {
		}

	}

	/**
	 * Each call creates new Copy, Paste and Delete actions; they share pasteBuffer through the
	 * engine.
	 */
	public Action[] getEditMenuItemActions() {
		ArrayList<Action> items = new ArrayList<Action>();

		//--- Copy
		items.add(new MenuActionCopy());

		//--- Paste
		items.add(new MenuActionPaste());

		//--- Delete
		items.add(new MenuActionDelete());
		
		return items.toArray(new Action[0]);
	}

	public GUIService getGUIService() {
		return guiService;
	}

	/**
	 * Blocks until run exits, such as after Quit. start must have been called first, because
	 * thread is null until then.
	 */
	public void waitForFinish() {
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setGUIService(GUIService guiService) {
		this.guiService = guiService;
	}

	/**
	 * Converts the jacks to module ids and jack names before queuing, so the command carries only
	 * those identifiers.
	 */
	public void sendConnectJacks(Jack sourceJack, Jack targetJack) {
		MirerexModule sourceModule = sourceJack.getModule();
		MirerexModule targetModule = targetJack.getModule();

		sendConnectJacks(sourceModule.getId(), sourceJack.getName(),
				targetModule.getId(), targetJack.getName());
	}

	public void sendConnectJacks(int sourceModuleId, String sourceJackName,
			int targetModuleId, String targetJackName) {
		ConnectJacksCommand cmd = new ConnectJacksCommand(sourceModuleId,
				sourceJackName, targetModuleId, targetJackName);
		send(cmd);
	}

	public ModulePresenter getPresenterById(int moduleId) {
		return presentersById.get(moduleId);
	}

	/**
	 * Throws NullPointerException for an id that addModuleNow never registered.
	 */
	public MirerexModule getModuleById(int moduleId) {
		return getPresenterById(moduleId).getModule();
	}

	public Bundle getBundle(String name) {
		return bundles.get(name);
	}

	@Override
	public void sendMoveModule(int moduleId, int x, int y) {
		MoveModuleCommand cmd = new MoveModuleCommand(moduleId, x, y);
		send(cmd);
	}

	/**
	 * Runs on the calling thread, not through the queue. The id is set and registered before the
	 * module joins its parent, and a null parent, as for the top patch, leaves it unattached.
	 */
	public ModulePresenter addModuleNow(Bundle bundle,
			PatchModulePresenter parentPresenter, String type, int x, int y) {
		ModulePresenter addedPresenter = bundle.createModule(type,
				parentPresenter);
		addedPresenter.getView().setLocation(x, y);

		MirerexModule module = addedPresenter.getModule();
		module.setId(nextId++);
		presentersById.put(module.getId(), addedPresenter);
		if (parentPresenter != null)
			parentPresenter.add(addedPresenter);
		return addedPresenter;
	}

	/**
	 * The menu states change at once on the caller's thread, while the clear itself waits in the
	 * queue.
	 */
	@Override
	public void sendClearTopPatch() {
		saveMenuItemAction.setEnabled(false);
		openMenuItemAction.setEnabled(true);
		ClearPatchCommand cmd = new ClearPatchCommand(topPatchPresenter);
		send(cmd);
	}

	/**
	 * The deletion runs on the engine thread; undo does nothing.
	 */
	public void sendDeleteModule(final ModulePresenter presenter) {
		send(new MirerexCommand() {
			@Override
			public void execute() {
				presenter.delete();
			}

			@Override
			public void undo() {
			}
		});
	}

}
