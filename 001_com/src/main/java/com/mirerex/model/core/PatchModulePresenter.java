/*
 * Keeps a patch: a container module whose child module presenters are held in a list that add and
 * remove keep in step with the PatchModule. It tracks which child names are taken, keeps a dirty
 * flag, and reads and writes the patch as XML. On save, saveContents writes either a link to the
 * patch's own file or each child inline, followed by the connections between them. On load,
 * loadContents follows a link or builds each child through the engine, then reconnects jacks by
 * each module's position in the saved list. Copy and paste use the same XML through byte arrays,
 * shifting each paste a little further.
 */
package com.mirerex.model.core;

import com.softsynth.wire.AlertUser;
import com.softsynth.wire.Wire;
import com.mirerex.gui.patch.PatchFrame;
import com.mirerex.gui.patch.PatchModuleView;
import com.mirerex.MirerexGlobals;
import com.mirerex.model.MirerexEngine;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.XMLDOMLoader;
import com.mirerex.model.XMLDOMSaver;
import com.mirerex.plugin.Bundle;
import com.mirerex.plugin.EngineController;
import com.mirerex.plugin.MirerexModule;
import com.mirerex.plugin.ModulePresenter;
import com.mirerex.tools.FileTools;
import com.mirerex.tools.ModificationListener;
import com.mirerex.tools.ModificationTracker;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Patch Module Presenter.
 */
public class PatchModulePresenter extends ModulePresenter {
	/**
	 * Step added to the paste offset after each paste, and the position handed to the engine for
	 * each module built by loadSubModule.
	 */
	private static final int PASTE_OFFSET_INCREMENT = 20;

	private static Logger logger = Logger.getLogger(PatchModulePresenter.class.getName());

	private PatchModule patchModule;

	/**
	 * Iterating a CopyOnWriteArrayList walks a snapshot, so children can be removed while a loop
	 * runs without a ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<ModulePresenter> presenters;
	private PatchFrame patchFrame;
	private ModificationTracker modificationTracker;
	/**
	 * Child names already taken in this patch; makeNameUnique and addUniqueName claim names, and
	 * freeUniqueName releases them.
	 */
	private HashSet<String> uniqueNames;
	// Nudge paste position.
	private int pasteOffsetX;
	/**
	 * Both offsets start at 0, are reset to PASTE_OFFSET_INCREMENT by copy, and grow by it after
	 * each paste, so a copy followed by three pastes uses offsets 20, 40 and 60.
	 */
	private int pasteOffsetY;

	public PatchModulePresenter() {
		this(new PatchModule());
	}

	public PatchModulePresenter(PatchModule module) {
		super(module);
		presenters = new CopyOnWriteArrayList<ModulePresenter>();
		modificationTracker = new ModificationTracker();
		uniqueNames = new HashSet<String>();
		this.patchModule = module;

		// The view is created last, so it receives a presenter whose list, tracker and name set
		// already exist.
		setView(new PatchModuleView(this));
	}

	public void freeUniqueName(String name) {
		uniqueNames.remove(name);
	}

	public void addUniqueName(String name) {
		uniqueNames.add(name);
	}

	public boolean isNameInUse(String name) {
		return uniqueNames.contains(name);
	}

	/** Modify name so it is unique. */
	public String makeNameUnique(String name) {
		String baseName = name;
		int counter = 2;
		// The suffix is always added to the original name rather than to the last try: with "Osc"
		// and "Osc2" taken, "Osc" tries "Osc2" and then returns "Osc3". A free name is returned
		// unchanged, and the result is claimed either way.
		while (isNameInUse(name)) {
			name = baseName + counter;
			counter++;
		}
		addUniqueName(name);
		return name;
	}

	/**
	 * Adds the child to both the presenter list and the PatchModule, tells the child its new
	 * parent, and marks the patch dirty; the child's name is not claimed here.
	 */
	public void add(ModulePresenter presenter) {
		logger.info("add module: " + presenter.getModule().getName());
		presenters.add(presenter);
		patchModule.add(presenter.getModule());
		presenter.addedToPatch(this);
		markDirty();
	}

	public void remove(ModulePresenter presenter) {
		logger.info("remove module: " + presenter.getModule().getName());
		// Removal also releases the child's name and, if an editor frame is open, removes the
		// child from the patch editor.
		patchModule.remove(presenter.getModule());

		presenters.remove(presenter);
		freeUniqueName(presenter.getModule().getName());

		if (patchFrame != null) {
			patchFrame.getPatchEditor().removeModulePresenter(presenter);
		}
	}

	public ModulePresenter[] getPresenters() {
		// Returns a new array, so callers can keep it while the list changes.
		return presenters.toArray(new ModulePresenter[] {});
	}

	public PatchModule getPatchModule() {
		return patchModule;
	}

	/**
	 * Override to handle creation of frames, etc.
	 */
	public Component showMainEditor() {
		System.out.println("showEditor, patchFrame = " + patchFrame);
		// The frame is created only once, through the editor that owns the parent's frame; with no
		// parent frame, nothing opens and null is returned.
		if (patchFrame == null) {
			PatchFrame parentPatchFrame = getParentPatchFrame();

			if (parentPatchFrame == null) {
				System.out.println("no parentPatchFrame or editor");

				return null;
			} else {
				patchFrame = parentPatchFrame.getTopPatchEditor().openPatchFrame(this);
			}
		}

		patchFrame.getTopPatchEditor().setFrontPatchFrame(patchFrame);

		patchFrame.setVisible(true);
		patchFrame.toFront();

		// A failure to select the frame is printed, and the frame is still returned.
		try {
			patchFrame.setSelected(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return patchFrame;
	}

	public MirerexSaver createMirerexSaver() throws ParserConfigurationException {
		return new XMLDOMSaver();
	}

	public MirerexLoader createMirerexLoader() {
		return new XMLDOMLoader();
	}

	public void saveContents(MirerexSaver saver, boolean recursive, ModulePresenter[] selection)
			throws ParserConfigurationException {
		// A link is written only for a non-recursive save when this patch has its own file and the
		// saver has a target file; otherwise, the children are written inline.
		if (!recursive && (getFile() != null) && (saver.getTargetFile() != null)) {
			saveFileLink(saver);
		} else {
			// Write children.
			saver.beginElement("modules");

			// Give each child a unique IDs based on position in list.
			int id = 0;
			// Only these modules are passed to saveConnections, so connections are written only
			// among the saved selection.
			ArrayList<MirerexModule> saved = new ArrayList<MirerexModule>();
			// The save ID is the child's position in the selection: with three children the IDs
			// are 0, 1 and 2, and loadContentsInline maps these positions back to real module IDs.
			for (ModulePresenter presenter : selection) {
				presenter.getModule().setSaveId(id++);
				saved.add(presenter.getModule());
				presenter.save(saver, false);
			}

			saver.endElement();

			// Write the connections between the saved modules.
			patchModule.saveConnections(saver, saved);
		}
	}

	public void saveContents(MirerexSaver saver, boolean recursive) throws ParserConfigurationException {
		// A saver without a target file leaves the dirty flag unchanged.
		saveContents(saver, recursive, presenters.toArray(new ModulePresenter[] {}));
		// Only contents written into the target file are saved; a link or a copy keeps the changes.
		if ((saver.getTargetFile() != null) && (recursive || (getFile() == null))) {
			markClean();
		}
	}

	/**
	 * If dirty, then ask user to save changes.
	 * 
	 * @return true if user canceled
	 */
	public boolean saveIfDirty() throws ParserConfigurationException {
		boolean canceled = false;

        // Children are asked first; the loop stops at the first child that reports a cancel, and
        // this patch is then not asked at all.
        for( ModulePresenter presenter : presenters ) {
            canceled = presenter.saveIfDirty();
            if(canceled) break;
        }

		if (!canceled && isDirty()) {
			// Only a top-level patch or one with its own file asks the user; a patch embedded
			// without a file is saved as part of its parent.
			if ((getParent() == null) || (getFile() != null)) {
				closeAllEditors();

				int button;
				String message = "Do you want to SAVE your changes?";
				String title = "Patch \"" + getName() + "\" Modified";

				button = askUserYesNoCancel(message, title);

				if (button == JOptionPane.YES_OPTION) {
					// The current file, which may be null, is passed as the suggested target; a
					// null result means the file chooser was dismissed.
					File file = MirerexEngine.getInstance().getGUIService().askSaveFile(getFile());

					if (file != null) {
						// Save to file.
						try {
							save(file);
						} catch (Exception e) {
							AlertUser.showError(e);
							logger.log(Level.WARNING, e.getMessage(), e);
							canceled = true;
						}
					} else {
						// User canceled so do nothing.
						canceled = true;
					}
				} else if (button != JOptionPane.NO_OPTION) {
					// User canceled so do nothing.
					canceled = true;
				}
			}
		}

		return canceled;
	}

	private void closeAllEditors() {
		for (final ModulePresenter presenter : presenters) {
			presenter.hideMainEditor();
		}
	}

	public int askUserYesNoCancel(String message, String title) {
		int button;
		// With a patch frame, the dialog is shown as an internal dialog over that frame;
		// otherwise, a normal dialog with no parent is shown. The result is a JOptionPane option
		// constant.
		if (getPatchFrame() != null) {
			getPatchFrame().moveToFront();
			button = JOptionPane.showInternalConfirmDialog(getPatchFrame(), message, title,
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		} else {
			button = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
		}
		return button;
	}

	/**
	 * A patch with its own file is named after that file; otherwise, it takes the module's name.
	 */
	public String getName() {
		String name;
		if (getFile() != null) {
			name = getFile().getName();
		} else {
			name = getModule().getName();
		}
		return name;
	}

	private void saveFileLink(MirerexSaver saver) {
		saver.beginElement("link");
		saver.addAttribute("xml:link", "simple");

		// The href is relative to the file being written, and loadContentsFromLinkedFile resolves
		// it against the file being loaded.
		String relativePath = Wire.makePathRelative(getFile().getAbsolutePath(), saver.getTargetFile());
		saver.addAttribute("href", relativePath);

		saver.endElement();
	}

	public void saveTop(MirerexSaver saver) throws ParserConfigurationException {
		// loadTopPatch and paste both look for the module element directly under this root
		// element.
		saver.beginElement("mirerex");
		saver.addAttribute("version", MirerexGlobals.VERSION);
		save(saver, true);
		saver.endElement();
	}

	/** Convert selected objects to byte[] for copying. */
	public byte[] copy(ModulePresenter[] selection) throws ParserConfigurationException {
		// Save into byteArrayStream via DOM structure.
		MirerexSaver saver = createMirerexSaver();

		// Builds the same mirerex, module and modules nesting a saved file has, with recursive set
		// to true so the selection is always written inline and never as a link.
		saver.beginElement("mirerex");
		{
			saver.beginElement("module");
			{
				saveContents(saver, true, selection);
			}
			saver.endElement();
		}
		saver.endElement();

		saver.print();

		ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
		StreamResult streamResult = new StreamResult(outByteStream);
		saver.render(streamResult);

		// Reset paste nudge.
		pasteOffsetX = PASTE_OFFSET_INCREMENT;
		pasteOffsetY = PASTE_OFFSET_INCREMENT;

		return outByteStream.toByteArray();
	}

	public void save(File file) throws ParserConfigurationException {
		// Any collision throws before a saver is created or anything is written.
		if (checkFileRecursion(file, 0)) {
			throw new RuntimeException("A child of this patch is already saved with the same name!");
		}

		MirerexSaver saver = createMirerexSaver();
		saver.setTargetFile(file);

		saveTop(saver);

		saver.print();
		try {
			saver.render(file);
		} catch (RuntimeException e) {
			// The file was not written, so the patch keeps its unsaved changes.
			markDirty();
			throw e;
		}
		// The file is recorded only after rendering succeeds.
		setFile(file);
	}

	public boolean checkFileRecursion(File file, int depth) {
		// This patch's own check runs first; then each child is checked one level deeper, stopping
		// at the first collision.
		boolean collision = super.checkFileRecursion(file, depth);

		if (!collision) {
			depth += 1;

			for (ModulePresenter presenter : presenters) {
				if (presenter.checkFileRecursion(file, depth)) {
					collision = true;
					break;
				}
			}
		}

		return collision;
	}

	public void paste(byte[] buffer) throws ParserConfigurationException, SAXException, IOException {
		// Parse document from byte[]
		MirerexLoader loader = createMirerexLoader();
		// Auto-select marks each pasted module selected, after all others have been deselected.
		loader.setAutoSelectEnabled(true);

		// This dereferences patchFrame, so paste needs the patch's editor frame to be open.
		this.patchFrame.deselectAll();

		// Nudge each position.
		loader.setOffsetX(pasteOffsetX);
		loader.setOffsetY(pasteOffsetY);
		pasteOffsetX += PASTE_OFFSET_INCREMENT;
		pasteOffsetY += PASTE_OFFSET_INCREMENT;

		ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
		loader.parse(inputStream);

		// The clipboard's module element is loaded into this patch, so the pasted modules become
		// new children here.
		loadContents(loader, XMLDOMLoader.getChildByTagName(loader.getDocument().getDocumentElement(), "module"));
		markDirty();
		this.patchFrame.repaint();
	}

	/**
	 * Load this patch from a file.
	 */
	public void load(File file) throws ParserConfigurationException, SAXException, IOException {
		MirerexLoader loader = createMirerexLoader();
		setFile(file);
		loader.parse(file);

		// The patch file is set before parsing, so getName already returns the file name during
		// loading.
		loadTopPatch(loader);
	}

	public void loadTopPatch(MirerexLoader loader) throws ParserConfigurationException, SAXException, IOException {
		Document document = loader.getDocument();
		Element topElement = document.getDocumentElement();

		Element moduleElement = XMLDOMLoader.getChildByTagName(topElement, "module");

		loadContents(loader, moduleElement);
		// onLoad runs after all children are added, so the markDirty calls made by add are cleared
		// and a freshly loaded patch starts clean.
		onLoad();
		if (getPatchFrame() != null) {
			getPatchFrame().repaint();
		}
	}

	public void onLoad() {
		for (ModulePresenter presenter : presenters) {
			presenter.onLoad();
		}
		markClean();
	}

	/**
	 * Load a PatchModule from a file and place it inside this object.
	 * 
	 * @param file
	 * @return The presenter of loaded module.
	 */
	public ModulePresenter loadSubPatch(File file) throws ParserConfigurationException, SAXException, IOException {
		ModulePresenter modulePresenter;

		MirerexLoader loader = createMirerexLoader();
		loader.parse(file);
		Document document = loader.getDocument();
		Element topElement = document.getDocumentElement();

		Element moduleElement = XMLDOMLoader.getChildByTagName(topElement, "module");
		// The new presenter is created as a child of this patch by the engine, then given the
		// file, so it saves as a link and marks only itself dirty.
		modulePresenter = loadSubModule(loader, moduleElement);
		modulePresenter.setFile(file);
		modulePresenter.onLoad();

		return modulePresenter;
	}

	/**
	 * Load contents of all modules inside this patch. This will also load
	 * embedded ModulePresenters by calling super.loadContents().
	 */
	public void loadContents(MirerexLoader loader, Element moduleElement) throws ParserConfigurationException,
			SAXException, IOException {
		// A link takes precedence over an inline modules list; if neither exists, a message is
		// printed and loading continues. The base class load always runs afterwards.
		Element modulesList = XMLDOMLoader.getChildByTagName(moduleElement, "modules");
		Element linkElement = XMLDOMLoader.getChildByTagName(moduleElement, "link");

		if (linkElement != null) {
			loadContentsFromLinkedFile(loader, moduleElement, linkElement);
		} else if (modulesList != null) {
			loadContentsInline(loader, moduleElement, modulesList);
		} else {
			System.err.println("No link or modules element in loaded file!");
		}

		super.loadContents(loader, moduleElement);
	}

	private void loadContentsFromLinkedFile(MirerexLoader loader, Element moduleElement, Element linkElement)
			throws ParserConfigurationException, SAXException, IOException {
		// Load from another file.
		String path = linkElement.getAttribute("href");
		// Convert path to correspond to local system conventions.
		path = Wire.convertFileSeparatorsToHost(path);
		// The href is converted to host separators and resolved against the file being loaded; a
		// null result means it could not be resolved.
		File subPatchFile = FileTools.resolveRelativePath(loader.getLoadFile(), path);

		if (subPatchFile == null) {
			String message = "Do you want to find the missing file: " + path;
			String title = "Missing subpatch file!";

			int button = askUserYesNoCancel(message, title);
			if (button == JOptionPane.YES_OPTION) {
				// Look for missing file.
				File file = new File(path);
				// The chooser is offered the original file name inside the directory returned by
				// findExistingParent.
				File parent = FileTools.findExistingParent(path);
				// Look in original parent but with original file name.
				File askMe = new File(parent, file.getName());

				subPatchFile = MirerexEngine.getInstance().getGUIService().askOpenFile(askMe);
			}

			if (subPatchFile == null) {
				// Choosing No, cancelling, or dismissing the chooser leaves the patch without
				// contents from the link.
				return;
			}
		}

		// load also sets this patch's file to the linked file, so a later save writes a link
		// again.
		load(subPatchFile);
	}

	public void loadContentsInline(MirerexLoader loader, Element parentElement, Element modulesList) throws ParserConfigurationException,
			SAXException, IOException {
		// Load from this file.
		ArrayList<Integer> moduleIdArray= new ArrayList<Integer>();

		// Load all modules.
		List<Element> moduleNodeList = XMLDOMLoader.getChildrenByTagName(modulesList, "module");
		if (moduleNodeList != null) {
			for (int i = 0; i < moduleNodeList.size(); i++) {
				Element moduleElement = moduleNodeList.get(i);

				ModulePresenter presenter = loadSubModule(loader, moduleElement);

				// Add to module ID array so we can restore connections.
				moduleIdArray.add(presenter.getModule().getId());
			}
		}

		// Load and restore all connections.
		Element connectionsList = XMLDOMLoader.getChildByTagName(parentElement, "connections");

		List<Element> outputNodeList = connectionsList == null ? null
				: XMLDOMLoader.getChildrenByTagName(connectionsList, "output");
		// With no connections element or no outputs, only the modules are loaded.
		if (outputNodeList == null) {
			return;
		}

		for (int i = 0; i < outputNodeList.size(); i++) {
			Element outputElement = outputNodeList.get(i);

			String sourceIdText = outputElement.getAttribute("id");
			// Map the saved index to the real ID.
			int sourceIndex = Integer.parseInt(sourceIdText);
			int sourceId = moduleIdArray.get(sourceIndex);
			String sourceJackName = outputElement.getAttribute("jack");

			List<Element> inputNodeList = XMLDOMLoader.getChildrenByTagName(outputElement, "input");
			// An output with no input elements makes no connection.
			if (inputNodeList == null) {
				continue;
			}

			for (int j = 0; j < inputNodeList.size(); j++) {
				Element inputElement = inputNodeList.get(j);

				String targetIdText = inputElement.getAttribute("id");
				int targetIndex = Integer.parseInt(targetIdText);
				int targetId = moduleIdArray.get(targetIndex);
				String targetJackName = inputElement.getAttribute("jack");

				// Log
				System.out.println("Connect #" + sourceIdText + ":" + sourceJackName + " to " + "#" + targetIdText
						+ ":" + targetJackName);

				// Make connection between newly created modules.
				getEngine().sendConnectJacks(sourceId, sourceJackName, targetId, targetJackName);
			}
		}
	}

	private EngineController getEngine() {
		return MirerexEngine.getInstance();
	}

	/*
	 * Load sub module.
	 */
	private ModulePresenter loadSubModule(MirerexLoader loader, Element moduleElement) throws ParserConfigurationException, SAXException,
			IOException {
		ModulePresenter modulePresenter;

		String className = moduleElement.getAttribute("type");
		String name = moduleElement.getAttribute("name");
		String bundleName = moduleElement.getAttribute("bundle");
		// The bundle is looked up by the saved bundle name, and the module class is created from
		// the saved type name.
		Bundle bundle = getEngine().getBundle(bundleName);

		// create presenter places it right in next to top.
		modulePresenter = getEngine().addModuleNow(bundle, this, className,
				PASTE_OFFSET_INCREMENT, PASTE_OFFSET_INCREMENT);
		String realName = modulePresenter.getModule().getName();
		// If the engine's name differs from the saved name, the engine's name is released and the
		// saved name is claimed, with a suffix if needed: pasting "Osc" while "Osc" exists gives
		// "Osc2".
		if (!name.equals(realName)) {
			freeUniqueName(realName);
			name = makeNameUnique(name);
		}
		modulePresenter.getModule().setName(name);
		// Modules are selected only when loading with auto-select, as paste does.
		modulePresenter.getView().setSelected(loader.isAutoSelectEnabled());

		modulePresenter.getView().load(loader, moduleElement);

		// Temporarily disable positioning so that children are not
		// affected.
		int realOffsetX = loader.getOffsetX();
		int realOffsetY = loader.getOffsetY();
		loader.setOffsetX(0);
		loader.setOffsetY(0);
		modulePresenter.loadContents(loader, moduleElement);
		loader.setOffsetX(realOffsetX);
		loader.setOffsetY(realOffsetY);

		return modulePresenter;
	}

	public void setFile(File file) {
		super.setFile(file);

		if (patchFrame != null) {
			// The frame title is refreshed because it depends on the file.
			patchFrame.updateTitle();
		}
	}

	public void setPatchFrame(PatchFrame patchFrame) {
		this.patchFrame = patchFrame;
	}

	public PatchFrame getPatchFrame() {
		return patchFrame;
	}

	public void clear() {
		setFile(null);
		// Iterates over an array copy, so the child list can change while each child is deleted.
		for (ModulePresenter presenter : presenters.toArray(new ModulePresenter[] {})) {
			presenter.delete();

		}
		if (patchFrame != null) {
			patchFrame.getTopPatchEditor().repaint();
		}
	}

	public void delete() {
		// Children are deleted and the frame is hidden before the base class delete runs.
		clear();

		if (patchFrame != null) {
			patchFrame.hide();
		}

		super.delete();
	}

	public void addModificationListener(ModificationListener l) {
		modificationTracker.addModificationListener(l);
	}

	public void markDirty() {
		modificationTracker.setDirty(true);
		// Dirtiness moves up only while this patch has no file of its own. An embedded patch
		// without a file marks its parent dirty, while one with a file stays dirty on its own,
		// since it is saved separately.
		if (getParent() != null && getFile() == null) {
			// Propagate dirtiness up the parent tree.
			getParent().markDirty();
		}
	}

	public void markClean() {
		modificationTracker.setDirty(false);
	}

	public boolean isDirty() {
		return modificationTracker.isDirty();
	}

	public PatchModulePresenter getTopOfSaveTree() {
		// Follows the same rule as markDirty: it walks up through parents until it reaches a patch
		// with its own file or the root.
		if (getParent() != null && getFile() == null) {
			return getParent().getTopOfSaveTree();
		} else {
			// If no parent or if this patch has a file, then this is
			// the top.
			return this;
		}
	}

	/**
	 * Adds no tools to the toolbar.
	 */
	public void addCustomTools(JToolBar toolBar) {
	}
}
