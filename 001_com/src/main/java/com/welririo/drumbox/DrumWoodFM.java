package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

/**
 * Two-operator FM with a short decay: a woody knock. The modulator runs at frequency × mcratio and
 * its depth falls with a faster envelope than the carrier's.
 */
public class DrumWoodFM extends SynthNote
{
	SineOscillator sinOsc;
	SineOscillator sinOsc2;
	AddUnit add;
	MultiplyUnit mult;
	MultiplyUnit mult2;
	EnvelopePlayer envPlay;
	EnvelopePlayer envPlay2;
	SynthEnvelope envelope;
	SynthEnvelope envelope2;
	public SynthInput mcratio;
	public SynthInput index;

	public
	DrumWoodFM()
	{
		this( Synth.getSharedContext() );
	}

	public
	DrumWoodFM( SynthContext synthContext )
	{
		super( synthContext );
		frequency = new SynthDistributor( this , "frequency" );

		add( sinOsc = new SineOscillator( synthContext ) );
		add( sinOsc2 = new SineOscillator( synthContext ) );
		add( add = new AddUnit( synthContext ) );
		add( mult = new MultiplyUnit( synthContext ) );
		add( mult2 = new MultiplyUnit( synthContext ) );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		add( envPlay2 = new EnvelopePlayer( synthContext ) );
		// About 0.2 s in all, no loops: the knock dies on its own.
		double[] envelopeData =
		{
			0.002, 1.0,
			0.02, 0.45,
			0.06, 0.12,
			0.12, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		envelope.setSustainLoop( -1, -1 );
		envelope.setReleaseLoop( -1, -1 );
		// The modulation depth is gone after about 0.03 s, leaving a nearly pure sine tail.
		double[] envelope2Data =
		{
			0.001, 1.0,
			0.01, 0.3,
			0.02, 0.0
		};
		envelope2 = new SynthEnvelope( synthContext , envelope2Data );
		envelope2Data = null;
		envelope2.setSustainLoop( -1, -1 );
		envelope2.setReleaseLoop( -1, -1 );

		// exposed ports and connections
		frequency.connect( add.inputB );
		frequency.connect( mult.inputA );
		frequency.setup( 0.0, 220.0, 3000.0 );
		addPort( amplitude = envPlay.amplitude , "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = sinOsc.output , "output" );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( sinOsc.amplitude );
		add.output.connect( sinOsc.frequency );

		// Modulator at frequency × mcratio; deviation = that × envelope2 × index.
		addPort( mcratio = mult.inputB , "mcratio" );
		mcratio.setup( 0.0, 1.5, 20.0 );
		mult.output.connect( sinOsc2.frequency );
		mult.output.connect( envPlay2.amplitude );
		envPlay2.rate.set( 0, 1.0 );
		envPlay2.output.connect( mult2.inputA );
		addPort( index = mult2.inputB , "index" );
		index.setup( 0.0, 3.0, 25.0 );
		mult2.output.connect( sinOsc2.amplitude );
		sinOsc2.output.connect( add.inputA );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0:
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queue(time, envelope, 0, envelope.getNumFrames(), 16);
				envPlay2.envelopePort.clear(time);
				envPlay2.envelopePort.queue(time, envelope2, 0, envelope2.getNumFrames(), 16);
				start( time );
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope, true);
				envPlay2.envelopePort.queueOff(time, envelope2, true);
				break;
		}
	}
}
