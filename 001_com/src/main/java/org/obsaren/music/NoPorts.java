/*
 * Builds a circuit holding one sine fixed at 440 Hz with no ports, so the note calls change
 * nothing and getOutput returns null.
 */
package org.obsaren.music;

import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class NoPorts extends Circuit implements UnitVoice {
	SineOscillator mSineOsc;

	public NoPorts() {
		add(mSineOsc = new SineOscillator());
		mSineOsc.frequency.set(440.0);
		mSineOsc.amplitude.set(0.999969482421875);
	}

	/**
	 * Ignores its arguments, because no port in the circuit takes pitch or level.
	 */
	@Override
	public void noteOn(double frequency, double amplitude, TimeStamp timeStamp)
	{
	}

	@Override
	public void noteOff(TimeStamp timeStamp)
	{
	}

	// This circuit exposes no output port.
	@Override
	public UnitOutputPort getOutput()
	{
		return null;
	}
}
