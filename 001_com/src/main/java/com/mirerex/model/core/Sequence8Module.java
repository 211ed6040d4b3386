package com.mirerex.model.core;

/**
 * Send incoming messages sequentially to the 8 outputs.
 */
public class Sequence8Module extends SequenceModule {
	public Sequence8Module() {
		// Fixes the sequence length to eight outputs.
		super(8);
	}
}
