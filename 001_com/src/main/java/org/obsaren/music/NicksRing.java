/*
 * Builds a ring-modulation voice in which a band-limited sawtooth at the note frequency is
 * multiplied sample by sample with a band-limited square. The square's frequency and level come
 * from the separate freq2 and amp2 ports. The sawtooth's amplitude is the output of a
 * VariableRateMonoReader playing a segmented envelope scaled by the amplitude port, so the
 * product's loudness follows that envelope. noteOn sets pitch and level and queues the envelope,
 * and noteOff queues its release.
 */
package org.obsaren.music;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SawtoothOscillatorBL;
import com.jsyn.unitgen.SquareOscillatorBL;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.shared.time.TimeStamp;

public class NicksRing extends Circuit implements UnitVoice {
	PassThrough frequencyPassThrough;
	public UnitInputPort frequency;
	PassThrough amplitudePassThrough;
	public UnitInputPort amplitude;
	PassThrough outputPassThrough;
	public UnitOutputPort output;
	SawtoothOscillatorBL sawOscBL;
	SquareOscillatorBL squareOscBL;
	Multiply atimes;
	PassThrough amp2PassThrough;
	public UnitInputPort amp2;
	PassThrough freq2PassThrough;
	public UnitInputPort freq2;
	SegmentedEnvelope segEnv;
	VariableRateMonoReader monoRdr;

	public NicksRing() {
		add(frequencyPassThrough = new PassThrough() );
		addPort(frequency = frequencyPassThrough.input, "frequency");
		add(amplitudePassThrough = new PassThrough() );
		addPort(amplitude = amplitudePassThrough.input, "amplitude");
		add(outputPassThrough = new PassThrough() );
		addPort(output = outputPassThrough.output, "output");
		add(sawOscBL = new SawtoothOscillatorBL() );
		add(squareOscBL = new SquareOscillatorBL() );
		add(atimes = new Multiply() );
		add(amp2PassThrough = new PassThrough() );
		addPort(amp2 = amp2PassThrough.input, "amp2");
		add(freq2PassThrough = new PassThrough() );
		addPort(freq2 = freq2PassThrough.input, "freq2");
		// These are pairs of duration in seconds and target value, read at rate 1.0. The level
		// climbs to 1.0 over 0.5 s, then moves through 0.842, 0.430, 0.956 and 0.8, and the last
		// pair falls to 0 over 0.5 s.
		double[] segEnvData = { 0.5,
				1.0, 0.08622609637131662,
				0.8421052631578947, 0.026474726932898096,
				0.4298245614035088, 0.06807786925602399,
				0.956140350877193, 0.42435792304886233,
				0.8, 0.5,
				0.0 };
		segEnv = new SegmentedEnvelope( segEnvData );
		// Frames 1 through 4 form the sustain loop, so while the note is held the level keeps
		// cycling 0.842, 0.430, 0.956 and 0.8, a period of about 0.605 s
		// (0.086+0.026+0.068+0.424).
		segEnv.setSustainBegin(1);
		segEnv.setSustainEnd(4);
		add(monoRdr = new VariableRateMonoReader() );
		frequencyPassThrough.output.connect( sawOscBL.frequency );
		// The amplitude port scales the reader's output, so amplitude 0.5 turns the frame values
		// 1.0 and 0.8 into 0.5 and 0.4.
		amplitudePassThrough.output.connect( monoRdr.amplitude );
		sawOscBL.output.connect( atimes.inputA );
		squareOscBL.output.connect( atimes.inputB );
		// The output is saw times square, so with amp2 near 1.0 the square flips the sawtooth's
		// sign on each half cycle of freq2 instead of lowering its level.
		atimes.output.connect( outputPassThrough.input );
		amp2PassThrough.output.connect( squareOscBL.amplitude );
		freq2PassThrough.output.connect( squareOscBL.frequency );
		monoRdr.output.connect( sawOscBL.amplitude );
		frequency.setup(40.0, 130.8131584, 8000.0 );
		amplitude.setup(0.0, 0.5, 1.0 );
		amp2.setup( 0.0, 0.9999692992895746, 1.0 );
		freq2.setup( 40.0, 440.0006910393637, 8000.0 );
		monoRdr.rate.set(1.0);
	}

	@Override
	public void noteOn( double frequency, double amplitude, TimeStamp timeStamp )
	{
		this.frequency.set( frequency, timeStamp );
		this.amplitude.set( amplitude, timeStamp );
		// Queues the envelope from its first frame, and the sustain frames then repeat until
		// noteOff.
		monoRdr.dataQueue.queueOn( segEnv, timeStamp );
	}

	@Override
	public void noteOff( TimeStamp timeStamp )
	{
		// Queues the frames after the sustain loop, which here is the final 0.5 s fall to 0; once
		// the sawtooth's amplitude reaches 0, the product is silent.
		monoRdr.dataQueue.queueOff( segEnv, false, timeStamp );
	}

	@Override
	public UnitOutputPort getOutput()
	{
		return output;
	}


}
