package com.mirerex.model.music;

/**
 * Fixes the grid at four rows of sixteen steps.
 */
public class BooleanGridModule4x16 extends BooleanGridModule {

	public BooleanGridModule4x16() {
		super(4, 16);
	}
}
