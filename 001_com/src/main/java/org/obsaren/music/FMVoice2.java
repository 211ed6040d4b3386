/*
 * Builds a phase-modulation voice in which a sine carrier's phase is pushed by a second sine
 * running at twice the carrier's frequency. A slow vibrato scales the carrier frequency, and
 * through it the modulator frequency too. The constructor wires the whole graph once and fixes the
 * envelope times. noteOn and noteOff only set the pitch and level ports and gate the two DAHDSR
 * envelopes at one shared timestamp, so loudness and modulation depth start and release together.
 */
package org.obsaren.music;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.PowerOfTwo;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.SineOscillatorPhaseModulated;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class FMVoice2 extends Circuit implements UnitVoice {
	PassThrough frequencyPassThrough;
	public UnitInputPort frequency;
	PassThrough amplitudePassThrough;
	public UnitInputPort amplitude;
	PassThrough outputPassThrough;
	public UnitOutputPort output;
	EnvelopeDAHDSR ampEnv;
	SineOscillator sineOsc;
	PowerOfTwo aPower2;
	Multiply atimes;
	SineOscillatorPhaseModulated sineOscPM;
	PassThrough modIndexPassThrough;
	public UnitInputPort modIndex;
	SineOscillator sineOsc2;
	Multiply atimes2;
	EnvelopeDAHDSR modEnv;

	public FMVoice2() {
		add(frequencyPassThrough = new PassThrough() );
		addPort(frequency = frequencyPassThrough.input, "frequency");
		add(amplitudePassThrough = new PassThrough() );
		addPort(amplitude = amplitudePassThrough.input, "amplitude");
		add(outputPassThrough = new PassThrough() );
		addPort(output = outputPassThrough.output, "output");
		add(ampEnv = new EnvelopeDAHDSR() );
		add(sineOsc = new SineOscillator() );
		add(aPower2 = new PowerOfTwo() );
		add(atimes = new Multiply() );
		add(sineOscPM = new SineOscillatorPhaseModulated() );
		add(modIndexPassThrough = new PassThrough() );
		addPort(modIndex = modIndexPassThrough.input, "modIndex");
		add(sineOsc2 = new SineOscillator() );
		add(atimes2 = new Multiply() );
		add(modEnv = new EnvelopeDAHDSR() );
		frequencyPassThrough.output.connect( atimes.inputA );
		amplitudePassThrough.output.connect( sineOscPM.amplitude );
		ampEnv.output.connect( outputPassThrough.input );
		// The 3.4631 Hz sine with amplitude 0.035 goes through PowerOfTwo, so the pitch multiplier
		// swings between 2^-0.035 and 2^0.035, about 0.976 to 1.025; at 261.6 Hz that is roughly 6
		// Hz either way.
		sineOsc.output.connect( aPower2.input );
		aPower2.output.connect( atimes.inputB );
		atimes.output.connect( sineOscPM.frequency );
		// The vibrato-scaled frequency also feeds atimes2, whose inputB is fixed at 2.0, so the
		// modulator stays at twice the carrier as pitch changes.
		atimes.output.connect( atimes2.inputA );
		sineOscPM.output.connect( ampEnv.amplitude );
		modIndexPassThrough.output.connect( sineOsc2.amplitude );
		sineOsc2.output.connect( modEnv.amplitude );
		atimes2.output.connect( sineOsc2.frequency );
		// Modulation depth is modIndex times the modEnv level, so the phase deviation rises over
		// the 0.585 s attack and then decays to half.
		modEnv.output.connect( sineOscPM.modulation );
		// The maximum is exactly twice the default.
		frequency.setup( 0.0, 261.6263168, 523.2526336 );
		amplitude.setup(0.0, 0.5, 100.0 );
		ampEnv.input.set(0.0);
		ampEnv.delay.set(0.0);
		ampEnv.attack.set(0.01);
		ampEnv.hold.set(0.0);
		ampEnv.decay.set(1.8956400000000002);
		ampEnv.sustain.set(0.5);
		ampEnv.release.set(6.68964);
		sineOsc.frequency.set(3.4631);
		sineOsc.amplitude.set(0.035);
		modIndex.setup(0.0, 2.73, 10.0 );
		atimes2.inputB.set(2.0 );
		modEnv.input.set(0.0);
		modEnv.delay.set(0.0);
		modEnv.attack.set(0.58528);
		modEnv.hold.set(0.0);
		modEnv.decay.set(0.45744);
		modEnv.sustain.set(0.5);
		modEnv.release.set(0.43347);
	}

	@Override
	public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
	{
		this.frequency.set( frequency, timeStamp );
		this.amplitude.set( amplitude, timeStamp );
		ampEnv.input.on( timeStamp );
		modEnv.input.on( timeStamp );
	}

	@Override
	public void noteOff( TimeStamp timeStamp )
	{
		// Only the gates are released; with ampEnv's 6.69 s release the carrier keeps sounding
		// long after noteOff, while its modulation fades within about 0.43 s.
		ampEnv.input.off( timeStamp );
		modEnv.input.off( timeStamp );
	}

	@Override
	public UnitOutputPort getOutput()
	{
		return output;
	}


}
