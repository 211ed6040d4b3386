/*
 * Asks the engine to kick this module on load; the inherited kick passes 0.0 on out.
 */
package com.mirerex.model.core;

public class LoadKickModule extends KickModule {
	@Override
	public void onLoad() {
		getEngine().sendKickModule(this);
	}
}
