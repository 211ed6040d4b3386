/*
 * Builds an old-API note with two slightly detuned band-limited sawtooths fed through a resonant
 * low-pass filter. The frequency port plus a sine LFO sets the first saw's pitch, and the second
 * saw runs at 1.005 times that. Both saws take their level from envAmp, whose peak is the
 * amplitude port. Their sum is scaled by 0.1 before the filter, and the filter's cutoff follows a
 * second envelope scaled by about 910. setStage 0 restarts both envelopes and starts the note, and
 * stage 1 queues their release.
 */
package patches;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class AnalogVoiceC extends SynthNote {
	SynthEnvelope misc0;
	EnvelopePlayer envAmp;
	SineOscillator lfo1;
	public SynthInput modRate;
	public SynthInput modDepth;
	AddUnit add1;
	SawtoothOscillatorBL sawOscBl1;
	SawtoothOscillatorBL sawOscBl2;
	AddUnit add2;
	MultiplyUnit mult1;
	MultiplyUnit mult3;
	EnvelopePlayer envFilter;
	SynthEnvelope envelope1;
	Filter_LowPass lowPass;
	
	public AnalogVoiceC()
	{
		this(Synth.getSharedContext());
	}
	
	public AnalogVoiceC(SynthContext context)
	{
		super(context);
				double[] misc0Data = { 
				0.05685764884685114, 0.9528301886792453,
				0.07670399498876532, 0.7416666666666667,
				0.07817926716442031, 0.42138364779874216,
				0.1409988150273605, 0.2791666666666667,
				0.15398946562688853, 0.3867924528301887,
				0.0687029923566117, 0.1320754716981132,
				0.11134622899175017, 0.24528301886792453,
				0.15522475125437774,	0.0
		};
		misc0 = new SynthEnvelope( context, misc0Data );
		misc0Data = null;
		// Frame 2 alone is the sustain loop, so after 0.953 and 0.742 the level settles at 0.421
		// while the note is held. The -1 pair sets no release loop, so after queueOff the
		// remaining frames play once, ending at 0.
		misc0.setSustainLoop(2,2);
		misc0.setReleaseLoop(-1,-1);
		add( envAmp = new EnvelopePlayer( context ));
		add( lfo1 = new SineOscillator( context ));
		add( add1 = new AddUnit( context ));
		add( sawOscBl1 = new SawtoothOscillatorBL( context ));
		add( sawOscBl2 = new SawtoothOscillatorBL( context ));
		add( add2 = new AddUnit( context ));
		add( mult1 = new MultiplyUnit( context ));
		add( mult3 = new MultiplyUnit( context ));
		add( envFilter = new EnvelopePlayer( context ));
				double[] envelope1Data = { 
				1.2971039901349282, 0.8666666666666667,
				0.35539173699050763, 0.6416666666666667,
				0.2733782592234676, 0.6166666666666667,
				0.27591244962447115, 0.875,
				0.41006738883520133, 0.21666666666666667
		};
		envelope1 = new SynthEnvelope( context, envelope1Data );
		envelope1Data = null;
		// Frames 1 to 4 loop while the note is held, with a period of about 1.31 s
		// (0.355+0.273+0.276+0.410).
		envelope1.setSustainLoop(1,4);
		envelope1.setReleaseLoop(-1,-1);
		add( lowPass = new Filter_LowPass( context ));

		envAmp.rate.set(0, 1.000000 );
		envAmp.output.connect( sawOscBl1.amplitude );
		envAmp.output.connect( sawOscBl2.amplitude );
		// The frequency port is add1.inputA, so the LFO adds in Hz. With the defaults, 329.6 Hz
		// plus ±47.3 Hz at 8.7 Hz swings the first saw between about 282 and 377 Hz.
		addPort( frequency = add1.inputA, "frequency");
		frequency.setup( 0.000000, 329.62850374278463, 4000.000000 );
		addPort( output = lowPass.output, "output");
		lfo1.phase.set(0, -0.23786833882331848 );
		lfo1.output.connect( add1.inputB );
		addPort( modRate = lfo1.frequency, "modRate");
		modRate.setup( 0.000000, 8.704862252871402, 30.000000 );
		addPort( modDepth = lfo1.amplitude, "modDepth");
		modDepth.setup( 0.000000, 47.29236954836945, 400.000000 );
		add1.output.connect( mult1.inputA );
		add1.output.connect( sawOscBl1.frequency );
		addPort( amplitude = envAmp.amplitude, "amplitude");
		amplitude.setup( 0.000000, 0.500000, 1.000000 );
		sawOscBl1.phase.set(0, -0.14774547517299652 );
		sawOscBl1.output.connect( add2.inputA );
		sawOscBl2.phase.set(0, -0.19649410247802734 );
		sawOscBl2.output.connect( add2.inputB );
		add2.output.connect( mult3.inputA );
		// mult1 multiplies that same modulated frequency by 1.005, so at 329.6 Hz the second saw
		// sits about 1.6 Hz higher and the two saws beat slowly.
		mult1.inputB.set(0, 1.0049999952316284 );
		mult1.output.connect( sawOscBl2.frequency );
		mult3.inputB.set(0, 0.10000000149011612 );
		mult3.output.connect( lowPass.input );
		envFilter.rate.set(0, 1.000000 );
		// Envelope values become cutoff in Hz: the first frame aims at about 789 Hz, and the
		// sustain loop then cycles about 584, 562, 797 and 197 Hz.
		envFilter.amplitude.set(0, 910.4886474609375 );
		envFilter.output.connect( lowPass.frequency );
		lowPass.Q.set(0, 3.3523004055023193 );
		lowPass.amplitude.set(0, 1.000000);
	}

	@Override
	public void setStage(int time, int stateIndex) {
		// Stage 0 clears each queue before queueing, so a retriggered note begins its envelopes
		// afresh before start. Stage 1 only queues the releases, and any other index does nothing.
		switch(stateIndex) {
			case 0:
				envAmp.envelopePort.clear(time);
				envAmp.envelopePort.queueOn(time, misc0);
				envFilter.envelopePort.clear(time);
				envFilter.envelopePort.queueOn(time, envelope1);
				start(time);
				break;
			case 1:
				envAmp.envelopePort.queueOff(time, misc0);
				envFilter.envelopePort.queueOff(time, envelope1);
				break;
		}
	}
}
