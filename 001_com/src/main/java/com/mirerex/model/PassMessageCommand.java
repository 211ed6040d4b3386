/*
 * On execute, passes the stored patch message to the stored jack through passMessage; undo does
 * nothing.
 */
package com.mirerex.model;

import com.mirerex.plugin.Jack;
import com.mirerex.plugin.PatchMessage;

public class PassMessageCommand implements MirerexCommand {
	Jack jack;
	PatchMessage message;
	
	public PassMessageCommand(Jack jack, PatchMessage message) {
		this.jack = jack;
		this.message = message;
	}
	
	public void undo() { }
	
	public void execute() {
		jack.passMessage(message);
	}
}
