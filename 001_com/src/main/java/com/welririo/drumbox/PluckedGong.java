/*
 * Builds a JSyn plucked-string style note. An envelope gives the white noise a short burst, which
 * is injected into a feedback loop: multAdd sends the burst plus the filtered, scaled delay output
 * back into an interpolating delay line. The delay output is the note's output. The delay time is
 * the delay port value plus a slow, small sine wobble, so the pitch drifts slightly. setStage
 * queues the envelope on for stage 0 and off for stage 1.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_1o1z;
import com.softsynth.jsyn.InterpolatingDelayUnit;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class PluckedGong extends SynthNote
{
	InterpolatingDelayUnit iDelay;
	MultiplyAddUnit multAdd;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;
	WhiteNoise wtNoise;
	public SynthInput delay;
	Filter_1o1z flt1o1z;
	SineOscillator sinOsc;
	AddUnit add2;

	public
	PluckedGong()
	{
		this( Synth.getSharedContext() );
	}

	public
	PluckedGong( SynthContext synthContext )
	{
		super( synthContext );
		// innards of circuit
		add( iDelay = new InterpolatingDelayUnit( synthContext , 0.2 ) );
		add( multAdd = new MultiplyAddUnit( synthContext ) );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		// These are envelope frames of a duration followed by a level.
		double[] envelopeData =
		{
			0.0008695223247740188, 0.9875,
			0.0027892427441821993, 0.5958333333333333,
			0.003949555272816447, 0.225,
			0.004347611623870096, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		// Both loops are disabled, so the burst plays once.
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );
		add( wtNoise = new WhiteNoise( synthContext ) );
		add( flt1o1z = new Filter_1o1z( synthContext ) );
		add( sinOsc = new SineOscillator( synthContext ) );
		add( add2 = new AddUnit( synthContext ) );

		// connections
		iDelay.output.connect( flt1o1z.input );
		// multAdd outputs inputA * inputB + inputC, so every pass around the loop is scaled by
		// this factor just under 1.
		multAdd.inputA.set(0,0.9946269989013672);

		multAdd.output.connect( iDelay.input );
		envPlay.rate.set(0,1.0);
		envPlay.output.connect( wtNoise.amplitude );
		// The noise burst enters as inputC, the term that is added.
		wtNoise.output.connect( multAdd.inputC );
		// exposed ports
		addPort( delay  = add2.inputA   , "delay" );
                // The setup arguments are the minimum, default and maximum.
                delay.setup(0.0, 0.006097797862685366, 1.0);
		addPort( amplitude  = envPlay.amplitude   , "amplitude" );
                amplitude.setup(0.0, 0.5, 1.0);
		addPort( output  = iDelay.output   , "output" );
		flt1o1z.A0.set(0,0.500000);
		flt1o1z.A1.set(0,0.500000);
		// The filtered delay output is what gets fed back, so the filter acts on the signal on
		// every pass.
		flt1o1z.output.connect( multAdd.inputB );
		sinOsc.frequency.set(0,16.77021598815918);
		sinOsc.phase.set(0,-0.04573219642043114);
		sinOsc.amplitude.set(0,0.0015241731889545918);

		sinOsc.output.connect( add2.inputB );
		// add2 sums the port value and the sine wobble to set the delay time.
		add2.output.connect( iDelay.delay );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0: 
				// Leftover frames are cleared, so a retrigger restarts the burst.
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn( time, envelope);
				start( time );
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope);
				break;
		}
	}
}
