package com.mirerex.plugin;

/**
 * A point in time in seconds, on one monotonic clock for the whole program.
 */
public class WireTime implements Comparable<WireTime>
{
	private final double time;

	/** Now. */
	public WireTime()
	{
		this(System.nanoTime() / 1.0e9);
	}

	public WireTime(double seconds)
	{
		time = seconds;
	}

	public double getTime()
	{
		return time;
	}

	public boolean isLaterThan(WireTime other)
	{
		return time > other.time;
	}

	/** @return the time that is the given number of seconds after this one */
	public WireTime makeRelative(double seconds)
	{
		return new WireTime(time + seconds);
	}

	public int compareTo(WireTime other)
	{
		return Double.compare(time, other.time);
	}
}
