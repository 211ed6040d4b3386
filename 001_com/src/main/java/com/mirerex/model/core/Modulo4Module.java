/*
 * Modulo module with four outputs, out0 to out3.
 */
package com.mirerex.model.core;

public class Modulo4Module extends ModuloModule {
	public Modulo4Module() {
		super(4);
	}
}
