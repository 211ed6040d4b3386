package com.softsynth.wire;

import com.softsynth.jsyn.SynthCircuit;

/** A circuit of units, such as an exported patch, made from its class name. */
class CircuitModule extends UnitModule
{
	CircuitModule()
	{
		kind = SynthCircuit.class;
	}

	String getTagName() { return "circuit"; }
}
