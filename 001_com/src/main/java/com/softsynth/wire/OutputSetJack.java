/*
 * Output jack that sends numeric SET messages, stamped with a time, to every connected jack. It
 * accepts any number of connections.
 */
package com.softsynth.wire;

import com.softsynth.wire.engine.WireMessage;

import java.util.Enumeration;

/**
 * Wire Jack that sends SET messages to other modules.
 *
 */
class OutputSetJack extends WireJack {
		/**
		 * A single message object is reused. Each send overwrites its time and value and hands the
		 * same instance to every receiver.
		 */
		WireMessage msg = new WireMessage( 0.0, 0.0 );

	OutputSetJack (Module module, LabelledCanvas comp, String label) {
		super(module, comp, label);
	}

	void setup () {
		comp.setBackground( Wire.CONNECT_PORT_COLOR );
		setMaxConnected(Integer.MAX_VALUE);
		// Adds DOES_SET to this jack's support mask.
		orSupportMask( Wire.DOES_SET );
	}

	public boolean isOutput () { return true; }

	public void sendMessage( double timestamp, double value ) {
		msg.setTimeStamp( timestamp );
		msg.setValue( value );
		Enumeration e = connected.elements();
		while( e.hasMoreElements() )
		{
			WireJack other = (WireJack)e.nextElement();
			other.message( msg );
		}
	}
}
