/*
 * Module that contains other modules and, after each add, remove or clear, calls patchChanged with
 * itself on every registered PatchListener. shutdown forwards to every child, getModules returns
 * an array copy, and saveConnections writes the wiring among a given list of modules. Export is
 * refused for this class.
 */
package com.mirerex.model.core;

import com.softsynth.wire.AlertUser;
import com.mirerex.model.MirerexSaver;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputJack;
import com.mirerex.plugin.PatchListener;
import com.mirerex.plugin.MirerexModule;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PatchModule extends MirerexModule {
	/**
	 * Copy-on-write, so each loop here walks a snapshot, and a listener or module added or removed
	 * during the loop does not disturb it.
	 */
	private final CopyOnWriteArrayList<MirerexModule> modules;
	private final CopyOnWriteArrayList<PatchListener> listeners;

	public PatchModule() {
		super();
		modules = new CopyOnWriteArrayList<MirerexModule>();
		listeners = new CopyOnWriteArrayList<PatchListener>();
		setHelp("Contains other modules.");
	}

	public void firePatchChanged() {
		for (PatchListener listener : listeners) {
			listener.patchChanged(this);
		}
	}

	public void addPatchListener(PatchListener listener) {
		listeners.add(listener);
	}

	public void removePatchListener(PatchListener listener) {
		listeners.remove(listener);
	}

	public void remove(MirerexModule selectedModule) {
		// Jacks are disconnected before the module leaves the list, and listeners are told last,
		// when the patch is already updated.
		selectedModule.disconnectAllJacks();
		modules.remove(selectedModule);
		firePatchChanged();
	}

	public void add(MirerexModule module) {
		modules.add(module);
		firePatchChanged();
	}

	@Override
	public void shutdown() {
		for (MirerexModule module : modules) {
			module.shutdown();
		}
	}

	public MirerexModule[] getModules() {
		return modules.toArray(new MirerexModule[] {});
	}

	/**
	 * Writes only output jacks of the saved modules, each with its connected inputs among them, so
	 * every connection is saved once from its source side.
	 */
	public void saveConnections(MirerexSaver saver, List<MirerexModule> saved) {
		saver.beginElement("connections");
		for (MirerexModule module : saved) {
			Jack[] jacks = module.getJacks();
			for (Jack jack : jacks) {
				if (jack instanceof OutputJack) {
					OutputJack outJack = (OutputJack) jack;
					saver.beginElement("output");
					saver.addAttribute("id", "" + module.getSaveId());
					saver.addAttribute("jack", outJack.getName());
					// Save all the inputs connected to this output.
					Iterator<Jack> iterator = jack.getConnected();
					while (iterator.hasNext()) {
						Jack inJack = iterator.next();
						MirerexModule targetModule = inJack.getModule();
						// Inputs on modules outside saved are skipped; e.g. with A.out wired to
						// B.in and C.in, and saved holding A and B, one output element with one
						// input for B is written.
						if (!saved.contains(targetModule))
							continue;
						saver.beginElement("input");
						saver.addAttribute("id", "" + targetModule.getSaveId());
						saver.addAttribute("jack", inJack.getName());						
						saver.endElement();
					}
					saver.endElement();
				}
			}
		}
		saver.endElement();
	}

	public int size() {
		return modules.size();
	}

	/**
	 * Clear out connections and remove all modules.
	 */
	public void clear() {
		// Unwires every module before emptying the list, then fires a single change event.
		for(MirerexModule module: modules) {
			module.disconnectAllJacks();	
		}
		modules.clear();
		firePatchChanged();
	}
	
	/**
	 * Always fails.
	 */
	public boolean validateExport() {
		AlertUser.showError("Plain patches cannot be exported. Only export JSyn voices.");
		return false;
	}
	
	
}
