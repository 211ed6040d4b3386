/*
 * Output jack that passes scheduled queue commands on to every jack connected to it. Each method
 * walks the connection list in order, casts each entry to SynthQueueWireJack, and forwards its
 * arguments unchanged. A module such as an envelope calls these methods to reach every connected
 * target at once.
 */
package com.softsynth.wire;

import com.softsynth.jsyn.SynthChannelData;

import java.util.Enumeration;

/**
 * Wire Jack that is used by modules eg. Envelopes that need to send
 * Scheduled commands to other modules.
 *
 */
class OutputQueueJack extends LabelledWireJack {

	OutputQueueJack (Module module, String label) {
		super(module, label);
	}

	void setup () {
		// No limit on how many jacks can be connected.
		setMaxConnected(Integer.MAX_VALUE);
	}

	public boolean isOutput () { return true; }

	public void queue(int time, SynthChannelData data, int start, int total)
	{
		// Every connected entry is cast, so any jack here that is not a SynthQueueWireJack raises
		// ClassCastException.
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			SynthQueueWireJack other = (SynthQueueWireJack)e.nextElement();
			other.queue( time, data, start, total );
		}
	}

	public void queueLoop(int time, SynthChannelData data,
			      int start, int total) {
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			SynthQueueWireJack other = (SynthQueueWireJack) e.nextElement();
			other.queueLoop( time, data, start, total );
		}
	}

	public void queueOn(int time, SynthChannelData data) {
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			SynthQueueWireJack other = (SynthQueueWireJack) e.nextElement();
			other.queueOn( time, data );
		}
	}

	public void queueOff(int time, SynthChannelData data) {
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			SynthQueueWireJack other = (SynthQueueWireJack) e.nextElement();
			other.queueOff( time, data );
		}
	}

	public void clear(int time) {
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			SynthQueueWireJack other = (SynthQueueWireJack) e.nextElement();
			other.clear( time );
		}
	}
}
