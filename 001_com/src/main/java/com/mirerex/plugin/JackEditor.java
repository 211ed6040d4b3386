package com.mirerex.plugin;

import java.awt.Component;

/**
 * A component to allow a user to adjust a Jack. This might be a slider, or
 * buttons If it can't be edited, it returns null.
 * 
 */
public interface JackEditor
{
	/**
	 * Returns the component that lets the user adjust the jack.
	 */
	public Component getComponent();
}
