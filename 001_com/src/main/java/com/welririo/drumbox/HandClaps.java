package com.welririo.drumbox;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_BandPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

/**
 * Several hands clapping: white noise shaped by an envelope of three quick spikes and a longer
 * tail, through a band-pass filter centred at frequency × 5.
 */
public class HandClaps extends SynthNote
{
	WhiteNoise wtNoise;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;
	Filter_BandPass bandPass;
	MultiplyUnit mult;

	public
	HandClaps()
	{
		this( Synth.getSharedContext() );
	}

	public
	HandClaps( SynthContext synthContext )
	{
		super( synthContext );
		add( wtNoise = new WhiteNoise( synthContext ) );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		add( bandPass = new Filter_BandPass( synthContext ) );
		add( mult = new MultiplyUnit( synthContext ) );
		// Three claps about 10 ms apart, then the room tail: about 0.2 s in all.
		double[] envelopeData =
		{
			0.001, 1.0,
			0.009, 0.1,
			0.001, 0.9,
			0.009, 0.1,
			0.001, 1.0,
			0.03, 0.3,
			0.15, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );

		// exposed ports and connections
		addPort( frequency = mult.inputA , "frequency" );
		frequency.setup( 0.0, 220.0, 3000.0 );
		mult.inputB.set( 0, 5.0 );
		mult.output.connect( bandPass.frequency );
		bandPass.Q.set( 0, 3.0 );
		bandPass.amplitude.set( 0, 1.0 );
		addPort( amplitude = wtNoise.amplitude , "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = bandPass.output , "output" );
		// The noise feeds the envelope player's amplitude, so its output is the shaped burst.
		wtNoise.output.connect( envPlay.amplitude );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( bandPass.input );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0:
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queue(time, envelope, 0, envelope.getNumFrames(), 16);
				start( time );
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope, true);
				break;
		}
	}
}
