/*
 * Jack that sends a value tagged with a time through a package-private call.
 */
package com.softsynth.wire.engine;

public abstract class OutputJack extends Jack
{
	abstract void sendMessage( double time, double value );
}
