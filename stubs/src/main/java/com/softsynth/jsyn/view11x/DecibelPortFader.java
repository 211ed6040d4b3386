// Stand-in for the engine's view library (view11x.DecibelPortFader), which can't be had here: a port
// fader shown in decibels that sets the port to the matching amplitude, 10^(dB/20).
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.SynthInput;

public class DecibelPortFader extends PortFader {
	public DecibelPortFader(SynthInput port, String name, double decibels, double min, double max) {
		super(port, name, decibels, min, max);
	}

	public void tweak(int whichControl, double decibels) {
		port.set(Math.pow(10.0, decibels / 20.0));
	}
}
