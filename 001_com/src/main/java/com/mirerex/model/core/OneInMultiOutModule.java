/*
 * Base for modules with one kickable double input named in and length double outputs named out0 to
 * out(length-1); e.g. length 4 gives out0 to out3. Subclass kicks choose which outputs receive the
 * input's message.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.MirerexModule;

/**
 * Base class for Order and Modulo.
 *
 */
public class OneInMultiOutModule extends MirerexModule {
	protected InputDoubleJack input;
	protected OutputDoubleJack[] outputs;
	protected int length;
	
	public OneInMultiOutModule(String help, int length ) {
		super(help);
		this.length = length;
		this.input = new InputDoubleJack(this, "in");
		input.setKickable(true);
		outputs = new OutputDoubleJack[length];
		for(int i = 0; i<outputs.length; i++) {
			outputs[i] = new OutputDoubleJack(this, "out" + i);
		}
	}

	
}
