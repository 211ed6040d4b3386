/*
 * Output of jacks that receive wire messages through a package-private call.
 */
package com.softsynth.wire.engine;

public abstract class InputJack extends Jack
{
	abstract void receiveMessage( WireMessage message );
}
