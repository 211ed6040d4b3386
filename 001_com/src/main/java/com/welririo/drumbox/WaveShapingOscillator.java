/*
 * The sine oscillator feeds the shaper's input, and the envelope player's output drives the
 * shaper's amplitude, so the exposed amplitude port scales the envelope and not the sine. setStage
 * with stage 0 clears pending envelope data, queues the attack and starts the note at the given
 * time; stage 1 queues the release.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthTable;
import com.softsynth.jsyn.WaveShaper;

/**
 * A full-scale sine looked up in a table set by setTable, so the table's shape decides the
 * harmonics. The enveloped level scales the shaper's output.
 */
public class WaveShapingOscillator extends SynthNote
{
	SineOscillator sinOsc;
	WaveShaper shaper;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;

	public
	WaveShapingOscillator()
	{
		this( Synth.getSharedContext() );
	}

	public
	WaveShapingOscillator( SynthContext synthContext )
	{
		super( synthContext );
		add( sinOsc = new SineOscillator( synthContext ) );
		add( shaper = new WaveShaper( synthContext ) );
		add( envPlay = new EnvelopePlayer( synthContext ) );
		// Frame 1 is held until note-off.
		double[] envelopeData =
		{
			0.01, 1.0,
			0.1, 0.7,
			0.2, 0.0
		};
		envelope = new SynthEnvelope( synthContext , envelopeData );
		envelopeData = null;
		envelope.setSustainLoop( 1, 1 );
		envelope.setReleaseLoop( -1, -1 );

		addPort( frequency = sinOsc.frequency , "frequency" );
		frequency.setup( 0.0, 220.0, 3000.0 );
		addPort( amplitude = envPlay.amplitude , "amplitude" );
		amplitude.setup( 0.0, 0.5, 1.0 );
		addPort( output = shaper.output , "output" );
		// The sine stays at 1.0 so it spans the shaper's whole input range, and loudness comes
		// only from the envelope on the shaper's amplitude.
		sinOsc.amplitude.set( 0, 1.0 );
		sinOsc.output.connect( shaper.input );
		envPlay.rate.set( 0, 1.0 );
		envPlay.output.connect( shaper.amplitude );
	}

	public void setTable( SynthTable table )
	{
		shaper.setTable( table );
	}

	public
	void setStage(int time, int stage)
	{
		switch (stage){
			case 0:
				// Clearing first drops any leftover frames, so a retrigger restarts from the
				// attack instead of queueing behind them.
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn( time, envelope );
				start( time );
				break;
			case 1:
				// Plays the frames after the sustain loop: the level falls from 0.7 to 0 over 0.2
				// s.
				envPlay.envelopePort.queueOff(time, envelope, true);
				break;
		}
	}
}
