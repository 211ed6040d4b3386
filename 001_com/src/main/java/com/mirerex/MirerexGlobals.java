package com.mirerex;

/**
 * Global constants for Mirerex.
 */
public class MirerexGlobals
{

	public static final String VERSION = "0.5.9";
	public static final int BUILD = 36;
}
