package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;

import java.io.IOException;

/** An input of a unit: driven by one audio output, or set by one fader, knob or number field. */
class InputSynthWireJack extends VariableSynthWireJack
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

	/* Only a unit's inputs are part of exported source; a meter's or a recorder's are not. */
	void generateSource( IndentingWriter out, int phase ) throws IOException
	{
		if( module instanceof UnitModule ) super.generateSource( out, phase );
	}
}
