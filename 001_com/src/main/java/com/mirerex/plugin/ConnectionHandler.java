/*
 * Callback invoked when an output jack has been connected to an input jack.
 */
package com.mirerex.plugin;

public interface ConnectionHandler {
	public void connectedTo(OutputJack output, InputJack input);
}
