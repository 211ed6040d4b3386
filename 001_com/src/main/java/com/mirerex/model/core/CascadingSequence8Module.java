/*
 * Cascading sequence with eight outputs, out0 through out7, plus the overflow output.
 */
package com.mirerex.model.core;

public class CascadingSequence8Module extends CascadingSequenceModule {
	public CascadingSequence8Module() {
		super(8);
	}
}
