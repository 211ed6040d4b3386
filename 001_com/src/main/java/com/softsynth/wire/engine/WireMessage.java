package com.softsynth.wire.engine;

/** A value sent from one jack to another, to take effect at a time of the Wire clock. */
public class WireMessage
{
	double timeStamp;
	double value;

	public WireMessage( double timeStamp, double value )
	{
		this.timeStamp = timeStamp;
		this.value = value;
	}

	public double getTimeStamp() { return timeStamp; }

	public void setTimeStamp( double timeStamp ) { this.timeStamp = timeStamp; }

	public double getValue() { return value; }

	public void setValue( double value ) { this.value = value; }
}
