/*
 * Observable base for connection points that accept and make links, list linked jacks by index,
 * and name their owning module and help.
 */
package com.softsynth.wire.engine;

import java.util.Observable;

public abstract class Jack extends Observable {
	public abstract boolean willAccept( Jack jack );
	public abstract void connect( Jack jack );
	public abstract int getConnectedCount();
	public abstract Jack getConnected( int index );
	public abstract void setModule( Module module );
	public abstract Module getModule();
	public abstract String getHelp();
}
