/*
 * Input jack shown as a button that runs execute for each message it receives.
 */
package com.mirerex.plugin;

public abstract class InputActionJack extends InputJack {
	public InputActionJack(MirerexModule module, String name, String help) {
		super(module,name,help);
		setViewType(VIEW_TYPE_BUTTON);
	}

	public void passMessage(PatchMessage msg) {
		// Recording the message first lets execute read it through getLastMessage.
		super.passMessage(msg);
		execute(msg);
	}

	public void execute( PatchMessage msg ) {
		execute();
	}

	public abstract void execute();

}
