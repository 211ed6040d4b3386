/*
 * Creates no jacks, and its kick does nothing; the comment text is held by its view.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.MirerexModule;

public class CommentModule extends MirerexModule {

	public CommentModule() {
		super("Just a text comment.");
	}

	@Override
	public void kick() {
	}

}
