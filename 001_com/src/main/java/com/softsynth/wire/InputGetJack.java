package com.softsynth.wire;

import com.softsynth.jsyn.SynthPort;

/** An input whose current value the module reads back, as a meter does. */
class InputGetJack extends InputSynthWireJack
{
	InputGetJack( Module module, String label, SynthPort port )
	{
		super( module, label, port );
	}

	public double get()
	{
		return port.get( partIndex );
	}
}
