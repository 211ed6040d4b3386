/*
 * Plays one band-limited sawtooth voice whose amplitude is driven by an envelope player, and
 * exposes frequency, amplitude, rate and output as note ports. setStage starts a note by queuing
 * the attack and decay frames, then releases it by queuing the final frame, so calls are meant to
 * come as stage 0 then stage 1.
 */
package com.softsynth.applets.tuning;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOscillator;

public class SimpleSawNote extends SynthNote
{
	public SynthOscillator osc;
	public SynthInput rate;
	public SynthEnvelope envelope;
	public EnvelopePlayer envPlayer;
	int numFrames;


	public SimpleSawNote () throws SynthException
	{
		this(Synth.getSharedContext());
	}

	public SimpleSawNote (SynthContext synth) throws SynthException
	{
		super(synth);
		double[] envData;


	// Create the unit generator modules.
		add( envPlayer = new EnvelopePlayer(synth) );
		add( osc = new SawtoothOscillatorBL(synth) );

	// Set up the envelope.
		envData = new double[] {
				0.100, 0.9,
				0.100, 0.8,
				0.500, 0.0 };

		// Each frame is a pair of duration and level, so the six values make three frames: rise to
		// 0.9, fall to 0.8, then release to 0.
		numFrames = envData.length / 2;
		envelope = new SynthEnvelope( synth, envData );

	// Connect the modules.
		envPlayer.output.connect( osc.amplitude );

	// Export important inputs and outputs.
		addPort(frequency = osc.frequency);
		addPort(amplitude = envPlayer.amplitude);
		addPort(rate = envPlayer.rate);
		addPort(output = osc.output);

	// Set default values and ranges.
		amplitude.setup( 0.0, 0.3, 1.0 );
		frequency.setup( 0.0,  160.0,  2000.0 );
		rate.set( 1.0 );
	}
/////////////////////////////////////////////////////////////////
	public void setStage( int time, int stage ) throws SynthException
	{
		switch (stage)
		{
		case 0: // Start of attack.
	    	envPlayer.envelopePort.clear( time );
	    	// Queues two frames from frame 0, ending on the 0.8 level, which holds until stage 1
	    	// queues the last frame.
	    	envPlayer.envelopePort.queue( time, envelope, 0, (numFrames-1) );
			start( time );
			break;

		case 1: // release
	    	envPlayer.envelopePort.queue( time, envelope, (numFrames-1), 1, 16 );
	    	break;
		}
	}

}
