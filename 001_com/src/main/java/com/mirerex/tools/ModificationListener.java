package com.mirerex.tools;

/**
 * Notified when a ModificationTracker becomes dirty or clean.
 */
public interface ModificationListener
{
	public void stateChanged(ModificationTracker tracker);
}
