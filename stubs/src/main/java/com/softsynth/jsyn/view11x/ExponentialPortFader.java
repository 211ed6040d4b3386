// Stand-in for the engine's view library (view11x.ExponentialPortFader), which can't be had here: a
// port fader whose value grows exponentially along its travel (min and max above zero).
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.SynthInput;

public class ExponentialPortFader extends PortFader {
	public ExponentialPortFader(SynthInput port, String name, double value, double min, double max) {
		super(port, name, value, min, max);
	}

	public ExponentialPortFader(SynthInput port, double value, double min, double max) {
		this(port, port.getName(), value, min, max);
	}

	protected double valueToFraction(double value) {
		return Math.log(value / min) / Math.log(max / min);
	}

	protected double fractionToValue(double fraction) {
		return min * Math.pow(max / min, fraction);
	}
}
