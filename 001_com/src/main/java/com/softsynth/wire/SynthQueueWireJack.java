/*
 * Makes a unit's envelope or sample queue port into a jack. The constructor picks its colour and
 * support mask from the port's kind, and each queue method passes its arguments straight on to the
 * port as a SynthDataQueue.
 */
package com.softsynth.wire;

import com.softsynth.jsyn.SynthChannelData;
import com.softsynth.jsyn.SynthDataQueue;
import com.softsynth.jsyn.SynthEnvelopeQueue;
import com.softsynth.jsyn.SynthPort;

/** The envelope or sample queue port of a unit, fed by an envelope or sample module. */
class SynthQueueWireJack extends SynthWireJack
{
	SynthQueueWireJack( Module module, String name, SynthPort port )
	{
		super( module, name, port );
		// Any port that is not a SynthEnvelopeQueue counts as a sample queue and gets the sample
		// colour and the DOES_SAMPQUEUE bit.
		boolean envelope = port instanceof SynthEnvelopeQueue;
		comp.setBackground( envelope ? Wire.ENVQUEUE_PORT_COLOR : Wire.SAMPQUEUE_PORT_COLOR );
		orSupportMask( envelope ? Wire.DOES_ENVQUEUE : Wire.DOES_SAMPQUEUE );
	}

	/**
	 * The cast throws ClassCastException if the port is not a SynthDataQueue.
	 */
	SynthDataQueue getQueue() { return (SynthDataQueue) port; }

	void queue( int time, SynthChannelData data, int start, int count ) { getQueue().queue( time, data, start, count ); }
	void queueLoop( int time, SynthChannelData data, int start, int count ) { getQueue().queueLoop( time, data, start, count ); }
	void queueOn( int time, SynthChannelData data ) { getQueue().queueOn( time, data ); }
	void queueOff( int time, SynthChannelData data ) { getQueue().queueOff( time, data ); }
	void clear( int time ) { getQueue().clear( time ); }
}
