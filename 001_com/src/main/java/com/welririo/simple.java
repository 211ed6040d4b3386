/*
 * Prints Hello and then an empty line, since println adds another newline.
 */
package com.welririo;

public class simple {
	public static void main(String[] argv) {
		System.out.println("Hello\n");
	}

}
