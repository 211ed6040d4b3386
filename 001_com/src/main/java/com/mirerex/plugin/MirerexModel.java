/*
 * Holds a name and help text for models and broadcasts name, on/off and index changes to
 * registered MirerexModelListeners. Only setName fires an event by itself. The on/off and index
 * events fire only when other code calls the public fire methods.
 */
package com.mirerex.plugin;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every Mirerex Model needs a name and help which it notifies listeners about.
 * 
 */
public abstract class MirerexModel {
	protected String name;

	private String help;
	/**
	 * Each fire loop walks a snapshot of this copy-on-write list, so a listener that adds or
	 * removes listeners during a callback does not disturb the loop.
	 */
	private CopyOnWriteArrayList<MirerexModelListener> listeners;

	public MirerexModel() {
		this.name = "Unnamed";
		this.help = "";
		listeners = new CopyOnWriteArrayList<MirerexModelListener>();
	}

	public MirerexModel(String name, String help) {
		// The defaults run first so the listener list exists. Setting the fields directly here
		// fires no event.
		this();
		this.name = name;
		this.help = help;
	}

	private void fireNameChanged() {
		for (Iterator<MirerexModelListener> it = listeners.iterator(); it.hasNext();) {
			MirerexModelListener listener = it.next();
			listener.nameChanged(this);
		}
	}

	public void fireOnOffChanged(boolean onOrOff) {
		for (Iterator<MirerexModelListener> it = listeners.iterator(); it.hasNext();) {
			MirerexModelListener listener = it.next();
			listener.onOffChanged(this, onOrOff);
		}
	}

	public void fireIndexChanged(int index) {
		for (Iterator<MirerexModelListener> it = listeners.iterator(); it.hasNext();) {
			MirerexModelListener listener = it.next();
			listener.indexChanged(this, index);
		}
	}

	public void addModelListener(MirerexModelListener listener) {
		listeners.add(listener);
	}

	public void removeModelListener(MirerexModelListener listener) {
		listeners.remove(listener);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		fireNameChanged();
	}

	public String getToolTipText() {
		return name + ", " + help;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}
}
