/*
 * A SequenceModule created with 2 as its only constructor argument.
 */
package com.mirerex.model.core;

public class ToggleModule extends SequenceModule
{

	public ToggleModule() {
		super(2);
	}

}
