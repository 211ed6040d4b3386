/*
 * Order module with four outputs, out0 to out3, fed in that order.
 */
package com.mirerex.model.core;

public class Order4Module extends OrderModule {

	public Order4Module() {
		super(4);
	}

}
