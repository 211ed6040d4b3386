/*
 * Immutable message carrying one double, which getText renders with Java's default
 * double-to-string form.
 */
package com.mirerex.plugin;

/**
 * Message containing a double.
 * 
 */
public class PatchMessageDouble extends PatchMessage
{
	private final double value;

	public PatchMessageDouble(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	@Override
	public String getText()
	{
		return ""+value;
	}
}
