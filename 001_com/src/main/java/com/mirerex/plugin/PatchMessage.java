package com.mirerex.plugin;

/**
 * Message for asynchronous communication within a Patch between Modules or submodules.
 * 
 */
public class PatchMessage
{
	/**
	 * Base version does not contain information.
	 * @return ?
	 */
	public String getText()
	{
		return "?";
	}
}
