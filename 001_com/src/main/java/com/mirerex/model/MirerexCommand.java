/*
 * Contract for commands: execute applies an action and undo reverts it.
 */
package com.mirerex.model;

public interface MirerexCommand {
	public void execute();
	public void undo();
}
