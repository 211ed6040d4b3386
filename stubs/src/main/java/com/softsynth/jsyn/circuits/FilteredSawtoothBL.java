// Stand-in for the synthesis engine's old API circuit (com.softsynth.jsyn.circuits): a filtered saw note.
package com.softsynth.jsyn.circuits;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

/** A band-limited sawtooth through a low pass filter, under an envelope that sustains until released. */
public class FilteredSawtoothBL extends SynthNote
{
	/**
	 * Wires the envelope player into the saw's amplitude and the saw into a low pass fixed at 2000
	 * Hz and Q 1; stage 0 restarts the envelope and starts the note, and stage 1 releases it.
	 */
	SawtoothOscillatorBL sawOsc;
	Filter_LowPass filter;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;

	public FilteredSawtoothBL()
	{
		this( Synth.getSharedContext() );
	}

	public FilteredSawtoothBL( SynthContext context )
	{
		super( context );
		add( sawOsc = new SawtoothOscillatorBL( context ) );
		add( filter = new Filter_LowPass( context ) );
		add( envPlay = new EnvelopePlayer( context ) );
		envelope = new SynthEnvelope( context, new double[] { 0.02, 1.0, 0.1, 0.6, 0.3, 0.0 } );
		envelope.setSustainLoop( 1, 1 );
		addPort( frequency = sawOsc.frequency, "frequency" );
		addPort( amplitude = envPlay.amplitude, "amplitude" );
		envPlay.output.connect( sawOsc.amplitude );
		sawOsc.output.connect( filter.input );
		filter.frequency.set( 2000.0 );
		filter.Q.set( 1.0 );
		filter.amplitude.set( 1.0 );
		addPort( output = filter.output, "output" );
		frequency.setup( 0.0, 200.0, 4000.0 );
		amplitude.setup( 0.0, 0.5, 1.0 );
	}

	public void setStage( int time, int stage )
	{
		if( stage == 0 )
		{
			envPlay.envelopePort.clear( time );
			envPlay.envelopePort.queueOn( time, envelope );
			start( time );
		}
		else if( stage == 1 ) envPlay.envelopePort.queueOff( time, envelope );
	}
}
