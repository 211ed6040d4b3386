/*
 * Builds a single sine voice in which the frequency port drives the oscillator directly. Its
 * amplitude comes from a DAHDSR envelope whose peak is the amplitude port. noteOn sets both ports
 * and opens the envelope gates at one timestamp, and noteOff closes them.
 */
package org.obsaren.music;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.EnvelopeAttackDecay;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class JunkPatch extends Circuit implements UnitVoice {
	EnvelopeDAHDSR DAHDSR;
	PassThrough frequencyPassThrough;
	public UnitInputPort frequency;
	PassThrough amplitudePassThrough;
	public UnitInputPort amplitude;
	PassThrough outputPassThrough;
	public UnitOutputPort output;
	EnvelopeAttackDecay envAD;
	SineOscillator sineOsc;
	SineOscillator sineOsc2;

	public JunkPatch() {
		add(DAHDSR = new EnvelopeDAHDSR() );
		add(frequencyPassThrough = new PassThrough() );
		addPort(frequency = frequencyPassThrough.input, "frequency");
		add(amplitudePassThrough = new PassThrough() );
		addPort(amplitude = amplitudePassThrough.input, "amplitude");
		add(outputPassThrough = new PassThrough() );
		addPort(output = outputPassThrough.output, "output");
		add(envAD = new EnvelopeAttackDecay() );
		add(sineOsc = new SineOscillator() );
		add(sineOsc2 = new SineOscillator() );
		// The envelope output is the sine's amplitude, and the envelope's own amplitude comes from
		// the amplitude port. The peak therefore equals the note amplitude, and after the 0.1 s
		// attack and 0.2 s decay the level holds at half, e.g. 0.5 for amplitude 1.0.
		DAHDSR.output.connect( sineOsc.amplitude );
		frequencyPassThrough.output.connect( sineOsc.frequency );
		amplitudePassThrough.output.connect( DAHDSR.amplitude );
		envAD.output.connect( sineOsc2.amplitude );
		sineOsc.output.connect( outputPassThrough.input );
		DAHDSR.input.set(0.0);
		DAHDSR.delay.set(0.0);
		DAHDSR.attack.set(0.10000024127043239);
		DAHDSR.hold.set(0.0);
		DAHDSR.decay.set(0.2000001117938741);
		DAHDSR.sustain.set(0.5);
		DAHDSR.release.set(0.29999976690722185);
		// Pitch is limited to 40 to 8000 Hz, and the amplitude default already sits at its maximum
		// of 1.0.
		frequency.setup( 40.0, 440.0006910393637, 8000.0 );
		amplitude.setup( 0.0, 1.0, 1.0 );
		envAD.input.set(0.0);
		envAD.attack.set(0.05000054018006583);
		envAD.decay.set(0.2000000124868344);
		envAD.amplitude.set(1.0);
		sineOsc2.frequency.set(440.0006910393637);
	}

	@Override
	public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
	{
		// The gate and both port changes are scheduled at the given timestamp rather than applied
		// at once.
		this.DAHDSR.input.on( timeStamp );
		this.frequency.set( frequency, timeStamp );
		this.amplitude.set( amplitude, timeStamp );
		envAD.input.on( timeStamp );
	}

	@Override
	public void noteOff( TimeStamp timeStamp )
	{
		// After the gate closes, the level falls over the 0.3 s release.
		DAHDSR.input.off( timeStamp );
		envAD.input.off( timeStamp );
	}

	@Override
	public UnitOutputPort getOutput()
	{
		return output;
	}


}
