// Stand-in for the engine's view library (view102.PortFader), which can't be had here: a fader
// labelled with its port's name that sets the port to its value.
package com.softsynth.jsyn.view102;

import com.softsynth.jsyn.SynthInput;

public class PortFader extends com.softsynth.jsyn.view11x.PortFader {
	public PortFader(SynthInput port, double value, double min, double max) {
		super(port, port.getName(), value, min, max);
	}
}
