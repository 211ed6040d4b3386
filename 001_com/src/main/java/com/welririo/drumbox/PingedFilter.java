/*
 * Builds a JSyn note in which white noise sets the amplitude of an envelope, so the envelope
 * output is a short noise burst. The burst feeds two resonant low-pass filters, and their outputs
 * are summed into the output port. The frequency and Q distributors each fan one control out to
 * both filters: the first filter's cutoff is the frequency itself, and the second's is three times
 * it. setStage queues the envelope on for stage 0 and off for stage 1.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class PingedFilter extends SynthNote
{
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;
	WhiteNoise wtNoise;
	Filter_LowPass lowPass;
	public SynthDistributor Q;
	Filter_LowPass lowPass2;
	AddUnit add;
	MultiplyUnit mult;
	MultiplyUnit mult2;

	public
	PingedFilter()
	{
		this( Synth.getSharedContext() );
	}

	public
	PingedFilter( SynthContext synthContext )
	{
		super( synthContext );
		// The distributor has to exist before frequency.connect below fans it out.
		frequency = new SynthDistributor( this , "frequency" );

		// innards of circuit
		add( envPlay = new EnvelopePlayer( synthContext ) );
		// These are envelope frames of a duration followed by a level.
		double[] envelopeData =
		{
			0.0020337731333974047, 1.0,
			0.003050659700096107, 0.675,
			0.003050659700096107, 0.2625,
			0.0034574143267755847, 0.1,
			0.01635235649182739, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		// Both loops are disabled, so the envelope plays straight through.
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );
		add( wtNoise = new WhiteNoise( synthContext ) );
		add( lowPass = new Filter_LowPass( synthContext ) );
		Q = new SynthDistributor( this , "Q" );
		add( lowPass2 = new Filter_LowPass( synthContext ) );
		add( add = new AddUnit( synthContext ) );
		add( mult = new MultiplyUnit( synthContext ) );
		add( mult2 = new MultiplyUnit( synthContext ) );

		// exposed ports and connections
		frequency.connect( lowPass.frequency  );
		frequency.connect( mult.inputA  );
		// The setup arguments are the minimum, default and maximum.
		frequency.setup(0.0, 329.62850374278463, 3000.0);
		addPort( amplitude  = wtNoise.amplitude   , "amplitude" );
                amplitude.setup(0.0, 0.5, 10.0);
		addPort( output  = add.output   , "output" );
		envPlay.rate.set(0,1.0);
		envPlay.output.connect( lowPass.input );
		envPlay.output.connect( lowPass2.input );
		// Noise drives the envelope's amplitude, so the envelope shapes noise and not a constant
		// level.
		wtNoise.output.connect( envPlay.amplitude );
		lowPass.amplitude.set(0,0.5555248260498047);
		lowPass.output.connect( add.inputA );
		lowPass.output.connect( mult2.inputA );
		// A single Q value controls the resonance of both filters.
		Q.connect( lowPass.Q );
		Q.connect( lowPass2.Q );
                Q.setup(0.01, 100.0, 100.0);
		lowPass2.amplitude.set(0,0.5555248260498047);
		lowPass2.output.connect( add.inputB );
		lowPass2.output.connect( mult2.inputB );
		// With the default frequency of about 329.6 Hz, the second filter's cutoff is about 988.9
		// Hz.
		mult.inputB.set(0,3.0);

		mult.output.connect( lowPass2.frequency );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0: 
				// Frames still queued from an earlier hit are cleared, so a retrigger restarts the
				// envelope.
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
