/*
 * Note message whose pitch is the inherited double value, carried alongside a velocity and an
 * index.
 */
package com.mirerex.plugin;

/**
 * Note message with pitch, velocity and an index.
 */
public class PatchMessageNote extends PatchMessageDouble
{
	private final double velocity;
	private final int index;

	public PatchMessageNote(int index, double velocity, double pitch)
	{
		super(pitch);
		this.velocity = velocity;
		this.index = index;
	}

	public PatchMessageNote(int index, double velocity)
	{
		// Pitch defaults to the index, so index 60 gives pitch 60.0.
		this(index, velocity, index);
	}

	public double getPitch()
	{
		return getValue();
	}

	public double getVelocity()
	{
		return velocity;
	}

	public int getIndex()
	{
		return index;
	}
}
