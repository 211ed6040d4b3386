package com.softsynth.wire;

import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthPort;

/** An audio output of a unit, or the distributor a sub-patch exports; feeds any number of inputs. */
class OutputSynthWireJack extends SynthWireJack
{
	OutputSynthWireJack( Module module, String name, SynthPort port )
	{
		super( module, name, port );
	}

	void setup()
	{
		comp.setBackground( Wire.CONNECT_PORT_COLOR );
		setMaxConnected( Integer.MAX_VALUE );
		orSupportMask( Wire.DOES_CONNECT );
	}

	public boolean isOutput() { return true; }

	void connectTo( WireJack input )
	{
		SynthWireJack other = (SynthWireJack) input;
		if( port instanceof SynthDistributor )
			((SynthDistributor) port).connect( (SynthInput) other.port );
		else
			((SynthOutput) port).connect( partIndex, (SynthInput) other.port, other.partIndex );
	}

	void disconnectFrom( WireJack input )
	{
		SynthInput other = (SynthInput) ((SynthWireJack) input).port;
		// An input has one driver, so a distributor's input is parted by clearing that input.
		if( port instanceof SynthDistributor ) other.disconnect();
		else ((SynthOutput) port).disconnect( other );
	}
}
