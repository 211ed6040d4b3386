// Stand-in for the engine's view library (view11x.PortFader), which can't be had here: a labelled
// fader that sets an input port to its value.
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.view102.Tweakable;

public class PortFader extends LabelledFader implements Tweakable {
	protected SynthInput port;

	public PortFader(SynthInput port, String name, double value, double min, double max) {
		super(null, 0, name, value, min, max);
		this.port = port;
		target = this;
		setValue(value);
	}

	public void tweak(int whichControl, double value) {
		port.set(value);
	}
}
