package com.mirerex.plugin;

/**
 * Notified when a MirerexModel's name, on/off state or index changes.
 * 
 */
public interface MirerexModelListener
{
	/**
	 * Called after the new name has been stored.
	 */
	public void nameChanged(MirerexModel source);

	public void onOffChanged(MirerexModel source, boolean onOrOff);

	public void indexChanged(MirerexModel source, int index);
}
