/*
 * Holds one dirty flag and notifies the listeners through setDirty, only when the flag actually
 * flips.
 */
package com.mirerex.tools;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remembers whether something has unsaved changes and tells listeners when that changes.
 */
public class ModificationTracker
{
	private boolean dirty;
	private final CopyOnWriteArrayList<ModificationListener> listeners = new CopyOnWriteArrayList<ModificationListener>();

	public void addModificationListener(ModificationListener listener)
	{
		listeners.add(listener);
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		// Setting the same value again notifies no one, so repeated marking of a dirty state fires
		// once.
		if (this.dirty != dirty)
		{
			this.dirty = dirty;
			for (ModificationListener listener : listeners)
				listener.stateChanged(this);
		}
	}
}
