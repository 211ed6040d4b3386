package com.softsynth.wire;

/** An input of a unit: driven by one audio output, or set by one fader, knob or number field. */
class InputSynthWireJack extends SynthWireJack
{
	InputSynthWireJack( Module module, String name, com.softsynth.jsyn.SynthPort port )
	{
		super( module, name, port );
	}

	void setup()
	{
		comp.setBackground( Wire.CONNECT_PORT_COLOR );
		setMaxConnected( 1 );
		orSupportMask( Wire.DOES_CONNECT | Wire.DOES_SET );
	}
}
