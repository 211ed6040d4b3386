/*
 * Message whose getText returns the stored string exactly as it was passed in.
 */
package com.mirerex.plugin;

/**
 * Message containing a string.
 * 
 */
public class PatchMessageString extends PatchMessage {
	private final String value;

	public PatchMessageString( String value ) {
		this.value = value;
	}

	@Override
	public String getText() {
		return value;
	}
}
