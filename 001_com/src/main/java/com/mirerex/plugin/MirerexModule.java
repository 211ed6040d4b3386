package com.mirerex.plugin;

import com.mirerex.model.MirerexEngine;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.MirerexLoader;
import com.mirerex.model.MirerexSaver;
import com.mirerex.model.core.PatchModule;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A module in a patch: it owns jacks, reacts to kicks and messages, and saves, loads and exports
 * itself. The hooks do nothing here; subclasses override the ones they need.
 */
public class MirerexModule extends MirerexModel {
	/** Filled by the Jack constructor, so it must exist before any subclass constructor runs. */
	private final CopyOnWriteArrayList<Jack> jacks = new CopyOnWriteArrayList<Jack>();
	private final CopyOnWriteArrayList<MirerexModuleListener> moduleListeners = new CopyOnWriteArrayList<MirerexModuleListener>();
	private String type;
	private Bundle bundle;
	private int id;
	private int saveId;
	private PatchModule parent;
	private Jack activeJack;

	public MirerexModule() {
	}

	public MirerexModule(String help) {
		setHelp(help);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** Index of the module inside the saved modules list, which the saved connections refer to. */
	public int getSaveId() {
		return saveId;
	}

	public void setSaveId(int saveId) {
		this.saveId = saveId;
	}

	public EngineController getEngine() {
		return MirerexEngine.getInstance();
	}

	public PatchModule getParent() {
		return parent;
	}

	public void addedToPatch(PatchModule parent) {
		this.parent = parent;
	}

	public void removedFromPatch() {
		parent = null;
	}

	public void addJack(Jack jack) {
		jacks.add(jack);
		for (MirerexModuleListener listener : moduleListeners) {
			listener.jackAdded(this, jack);
		}
	}

	public void removeJack(Jack jack) {
		jack.disconnect();
		jacks.remove(jack);
		for (MirerexModuleListener listener : moduleListeners) {
			listener.jackRemoved(this, jack);
		}
	}

	public Jack[] getJacks() {
		return jacks.toArray(new Jack[0]);
	}

	/** @return the jack with that name, or null */
	public Jack getJackByName(String name) {
		for (Jack jack : jacks) {
			if (jack.getName().equals(name))
				return jack;
		}
		return null;
	}

	public Jack[] getJacksToEdit() {
		return getJacks();
	}

	public int getConnectableInputJackCount() {
		return countConnectable(true);
	}

	public int getConnectableOutputJackCount() {
		return countConnectable(false);
	}

	private int countConnectable(boolean inputs) {
		int count = 0;
		for (Jack jack : jacks) {
			if (jack.isConnectable() && ((jack instanceof InputJack) == inputs))
				count++;
		}
		return count;
	}

	public void disconnectAllJacks() {
		for (Jack jack : jacks) {
			jack.disconnect();
		}
	}

	public void addModuleListener(MirerexModuleListener listener) {
		moduleListeners.add(listener);
	}

	/** Called when a kickable input receives a message. */
	public void kick() {
	}

	/** Called after the patch holding this module has been loaded. */
	public void onLoad() {
	}

	public void shutdown() {
	}

	public void noteOn(double frequency, double amplitude) {
	}

	public void noteOff() {
	}

	/** The static type PatchMessageDouble lets the output record the value it sends. */
	public void passDoubleMessage(double value, OutputDoubleJack output) {
		output.passMessage(new PatchMessageDouble(value));
	}

	/** Lights only the given output, then sends the message through it. */
	public void outputSingleActive(PatchMessage message, OutputJack output) {
		changeActiveJack(output);
		output.passMessage(message);
	}

	public void changeActiveJack(Jack jack) {
		if (activeJack != null)
			activeJack.fireOnOffChanged(false);
		activeJack = jack;
		jack.fireOnOffChanged(true);
	}

	/** Written on the module element; PatchModulePresenter.loadSubModule reads them back. */
	public void saveAttributes(MirerexSaver saver) {
		saver.addAttribute("type", getType());
		saver.addAttribute("name", getName());
		saver.addAttribute("bundle", getBundle().getName());
	}

	public void saveJacks(MirerexSaver saver) {
		for (Jack jack : jacks) {
			jack.save(saver);
		}
	}

	public void saveContents(MirerexSaver saver, boolean topLevel) throws ParserConfigurationException {
	}

	public void loadContents(MirerexLoader loader, Element element) throws ParserConfigurationException,
			SAXException, IOException {
	}

	public void exportJavaSource(MirerexExporter exporter, int phase) {
		for (Jack jack : jacks) {
			jack.exportJavaSource(exporter, phase);
		}
	}

	/** Names are legal Java identifiers, so the name serves as the field name. */
	public String getExportName() {
		return getName();
	}

	public boolean isExportable() {
		return false;
	}

	public String getExportedClassName() {
		return null;
	}
}
