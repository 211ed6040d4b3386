package com.welririo.drumbox;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

/**
 * Enveloped sine whose pitch is the frequency port scaled by a falling envelope, so each hit
 * swoops down: "zoop".
 */
public class Zoop extends SynthNote
{
	SineOscillator sinOsc;
	EnvelopePlayer envPlay;
	EnvelopePlayer envFreq;
	SynthEnvelope envelope;
	SynthEnvelope envelope2;

	public
	Zoop()
	{
		this( Synth.getSharedContext() );
	}

	public
	Zoop( SynthContext synthContext )
	{
		super( synthContext );
		add( sinOsc = new SineOscillator( synthContext ) );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		add( envFreq = new EnvelopePlayer( synthContext ) );
		// Frame 1 is held until note-off.
		double[] envelopeData =
		{
			0.005, 1.0,
			0.05, 0.6,
			0.15, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		envelope.setSustainLoop( 1, 1 );
		envelope.setReleaseLoop( -1, -1 );
		// Pitch multiplier: starts two octaves up and falls to the given frequency in 0.12 s.
		double[] envelope2Data =
		{
			0.001, 4.0,
			0.04, 2.0,
			0.08, 1.0
		};
		envelope2 = new SynthEnvelope( synthContext , envelope2Data );
		envelope2Data = null;
		envelope2.setSustainLoop( -1, -1 );
		envelope2.setReleaseLoop( -1, -1 );

		// exposed ports and connections
		addPort( frequency = envFreq.amplitude , "frequency" );
		frequency.setup( 0.0, 440.0, 4000.0 );
		addPort( amplitude = envPlay.amplitude , "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = sinOsc.output , "output" );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( sinOsc.amplitude );
		envFreq.rate.set( 0, 1.0 );
		envFreq.output.connect( sinOsc.frequency );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0:
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn( time, envelope );
				envFreq.envelopePort.clear(time);
				envFreq.envelopePort.queue(time, envelope2, 0, envelope2.getNumFrames(), 16);
				start( time );
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope, true);
				break;
		}
	}
}
