/*
 * Each kick passes the input's last message to every output in array order, out0 first.
 */
package com.mirerex.model.core;

import com.mirerex.plugin.OutputDoubleJack;
import com.mirerex.plugin.PatchMessage;

public class OrderModule extends OneInMultiOutModule {

	public OrderModule(int length) {
		super("Send message to each output in order.", length);
	}

	@Override
	public void kick() {
		PatchMessage msg = input.getLastMessage();
		for(OutputDoubleJack output : outputs) {
			output.passMessage(msg);
		}
	}

}
