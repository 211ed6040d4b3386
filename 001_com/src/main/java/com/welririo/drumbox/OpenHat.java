/*
 * Builds a JSyn note whose sound starts as a sine oscillator with its frequency driven by white
 * noise. The sine is mixed with a delayed copy of itself in a feedback loop, and the result goes
 * through a resonant high-pass filter to the output. One envelope scales both the sine amplitude
 * and the filter amplitude, and setStage starts or releases that envelope.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.DelayUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_HighPass;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class OpenHat extends SynthNote
{
	SineOscillator sinOsc;
	WhiteNoise wtNoise;
	SynthEnvelope envelope;
	EnvelopePlayer envPlay;
	MultiplyUnit mult3;
	Filter_HighPass highPass;
	MultiplyAddUnit multAdd;
	DelayUnit delay;

	public
	OpenHat()
	{
		this( Synth.getSharedContext() );
	}

	public
	OpenHat( SynthContext synthContext )
	{
		super( synthContext );
		// innards of circuit
		add( sinOsc = new SineOscillator( synthContext ) );
		add( wtNoise = new WhiteNoise( synthContext ) );
		// These are envelope frames of a duration followed by a level.
		double[] envelopeData =
		{
			0.006769661912165726, 1.0,
			0.2551896018272316, 0.4083333333333333,
			0.10296224410097932, 0.22083333333333333,
			0.2795352542042778, 0.09166666666666666,
			0.5, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		// Both loops are disabled, so the envelope plays straight through.
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		add( mult3 = new MultiplyUnit( synthContext ) );
		add( highPass = new Filter_HighPass( synthContext ) );
		add( multAdd = new MultiplyAddUnit( synthContext ) );
		add( delay = new DelayUnit( synthContext , 0.01 ) );

		// connections
		sinOsc.phase.set(0,0.9766579270362854);
		sinOsc.output.connect(multAdd.inputC);
		wtNoise.amplitude.set(0,5644.0);

		// Noise at amplitude 5644 drives the sine frequency, so the pitch jumps randomly on every
		// sample.
		wtNoise.output.connect( sinOsc.frequency );
		envPlay.rate.set(0,1.0);
		envPlay.output.connect( sinOsc.amplitude );
		envPlay.output.connect( highPass.amplitude );
		mult3.inputA.set(0,0.7705000042915344);
		mult3.inputB.set(0,5644.0);

		// mult3 multiplies two fixed inputs, so the filter cutoff stays constant.
		mult3.output.connect( highPass.frequency );
		highPass.Q.set(0,5.175000190734863);

		// exposed ports
		addPort( amplitude  = envPlay.amplitude   , "amplitude" );
                // The arguments are the port's minimum, default and maximum.
                amplitude.setup(0.0, 0.5, 1.0);
		addPort( output  = highPass.output   , "output" );
		multAdd.inputB.set(0,0.48249998688697815);

		// multAdd outputs inputA * inputB + inputC, so the sine (inputC) is added to the 0.01
		// second delayed output scaled by inputB, which forms the feedback loop.
		multAdd.output.connect( highPass.input );
		multAdd.output.connect( delay.input );
		delay.output.connect( multAdd.inputA );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0: 
				// Any queued envelope frames are cleared before a retrigger, so a new hit restarts
				// from the first frame.
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queue(time, envelope, 0, envelope.getNumFrames(),
						     16);
				start( time );
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope, true);
				break;
		}
	}
}
