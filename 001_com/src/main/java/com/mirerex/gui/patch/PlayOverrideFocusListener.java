package com.mirerex.gui.patch;

import com.mirerex.plugin.MirerexPluginServices;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Turn on the Play keys override when a Component gets focus.
 * Turn it off when the Component loses focus.
 */
public class PlayOverrideFocusListener implements FocusListener
{
	/**
	 * Pairs a focus gain with enabling the override and a loss with disabling it. Listeners on
	 * several components can therefore leave the global flag set by whichever event came last.
	 */
	public PlayOverrideFocusListener()
	{
	}

	// For FocusListener ------------------------------
	public void focusGained(FocusEvent e)
	{
		MirerexPluginServices.getInstance().setPlayKeysOverride(true);
	}

	public void focusLost(FocusEvent e)
	{
		MirerexPluginServices.getInstance().setPlayKeysOverride(false);
	}
}
