// Stand-in for the synthesis engine's old API circuit (com.softsynth.jsyn.circuits): a bell note.
package com.softsynth.jsyn.circuits;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

/** Two sines at an inharmonic ratio multiplied together, under a decaying envelope. */
public class RingModBell extends SynthNote
{
	/**
	 * Sends frequency to the carrier and, times 1.414, to the modulator, so 400 Hz gives 565.6 Hz;
	 * the envelope drives the carrier's amplitude, and only stage 0 acts, restarting the one-shot
	 * envelope.
	 */
	SineOscillator carrier, modulator;
	MultiplyUnit ratio, ring;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;

	public RingModBell()
	{
		this( Synth.getSharedContext() );
	}

	public RingModBell( SynthContext context )
	{
		super( context );
		add( carrier = new SineOscillator( context ) );
		add( modulator = new SineOscillator( context ) );
		add( ratio = new MultiplyUnit( context ) );
		add( ring = new MultiplyUnit( context ) );
		add( envPlay = new EnvelopePlayer( context ) );
		envelope = new SynthEnvelope( context, new double[] { 0.01, 1.0, 1.5, 0.0 } );
		frequency = new SynthDistributor( this, "frequency" );
		frequency.connect( carrier.frequency );
		frequency.connect( ratio.inputA );
		ratio.inputB.set( 1.414 );
		ratio.output.connect( modulator.frequency );
		addPort( amplitude = envPlay.amplitude, "amplitude" );
		envPlay.output.connect( carrier.amplitude );
		modulator.amplitude.set( 1.0 );
		carrier.output.connect( ring.inputA );
		modulator.output.connect( ring.inputB );
		addPort( output = ring.output, "output" );
		frequency.setup( 0.0, 400.0, 4000.0 );
		amplitude.setup( 0.0, 0.5, 1.0 );
	}

	public void setStage( int time, int stage )
	{
		if( stage == 0 )
		{
			envPlay.envelopePort.clear( time );
			envPlay.envelopePort.queue( time, envelope );
			start( time );
		}
	}
}
