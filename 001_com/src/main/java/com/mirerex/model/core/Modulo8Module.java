/*
 * Modulo module with eight outputs, out0 to out7.
 */
package com.mirerex.model.core;

public class Modulo8Module extends ModuloModule {
	public Modulo8Module() {
		super(8);
	}
}
