package com.softsynth.wire;

import com.softsynth.jsyn.SynthPort;
import com.softsynth.jsyn.SynthVariable;
import com.softsynth.wire.engine.WireMessage;

/** A jack for one part of a port of a synthesis unit. */
class SynthWireJack extends LabelledWireJack
{
	SynthPort port;

	SynthWireJack( Module module, String name, SynthPort port )
	{
		super( module, name );
		this.port = port;
	}

	SynthPort getSynthPort() { return port; }

	/* The port as generated code names it. */
	String getSourceName()
	{
		return getModule().getName() + "." + getName();
	}

	/** Sets the port at the message's time (clock ticks). */
	void message( WireMessage msg )
	{
		super.message( msg );
		((SynthVariable) port).set( (int) msg.getTimeStamp(), partIndex, msg.getValue() );
	}
}
