package com.mirerex.plugin;

/**
 * Notified when a jack is added to or removed from a MirerexModule.
 */
public interface MirerexModuleListener
{
	public void jackAdded(MirerexModule module, Jack jack);

	public void jackRemoved(MirerexModule module, Jack jack);
}
