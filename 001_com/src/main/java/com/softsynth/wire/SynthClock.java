package com.softsynth.wire;

import com.softsynth.jsyn.Synth;

/** Time for WireMessages: the engine's tick count, the unit that ports are set at. */
class SynthClock
{
	double now()
	{
		return Synth.getTickCount();
	}
}
