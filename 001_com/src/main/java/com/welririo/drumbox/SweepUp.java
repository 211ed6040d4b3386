/*
 * A sine voice whose pitch sweeps upward during each note. The frequency port plus a sine vibrato
 * is multiplied by a second envelope that rises from 1.0 to 4.0, and the product drives the main
 * oscillator. A first envelope shapes the oscillator's amplitude. setStage queues both envelopes
 * together on note on and releases both on note off.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class SweepUp extends SynthNote {
 SineOscillator sinOsc1;
 EnvelopePlayer envPlay;
 SynthEnvelope envelope;
 EnvelopePlayer envPlay2;
 SynthEnvelope envelope2;
 SineOscillator sinOsc;
  public SynthInput modRate;
  public SynthInput modDepth;
  AddUnit add;
  MultiplyUnit mult;

/*******************************************************************************/

public SweepUp()
{
	this( Synth.getSharedContext() );
}

public SweepUp( SynthContext synthContext )
{
	super( synthContext );

	add( sinOsc1 = new SineOscillator( synthContext ) );

	add( envPlay = new EnvelopePlayer( synthContext ) );
	double[] envelopeData =
	{
		0.022046921265340125, 0.9916666666666667,
		0.062466276918463695, 0.675,
		0.08451319818380382, 0.5208333333333334,
		0.166700381855903, 0.25416666666666665,
		0.33329961814409703, 0.0
	};
	envelope = new SynthEnvelope( synthContext, envelopeData );
	envelopeData = null;
	// Looping on frame 2 alone holds the amplitude there while the note is on; release plays the
	// last frames down to zero.
	envelope.setSustainLoop( 2, 2 );
	envelope.setReleaseLoop( -1, -1 );

	add( envPlay2 = new EnvelopePlayer( synthContext ) );
	// Pitch multiplier frames as (duration, value) pairs: about 0.37 s in all, ending at 4.0, so a
	// default 130.8 Hz note ends near 523 Hz, two octaves up.
	double[] envelope2Data =
	{
	  0.002634909839262811, 1.0,
	  0.07026426238034164, 2.533333333333333,
	  0.03249722135090799, 2.1166666666666667,
	  0.26085607408701833, 4.0
	};
	envelope2 = new SynthEnvelope( synthContext, envelope2Data );
	envelope2Data = null;
	// With no loops, this envelope runs straight through however long the note is held.
	envelope2.setSustainLoop( -1, -1 );
	envelope2.setReleaseLoop( -1, -1 );


	add( sinOsc = new SineOscillator( synthContext ) );
	add( add = new AddUnit( synthContext ) );
	add( mult = new MultiplyUnit( synthContext ) );
	addPort( frequency = add.inputA, "frequency" );
	frequency.setup( 0.0, 130.8131584, 3000.0 );

	addPort( amplitude = envPlay.amplitude, "amplitude" );
	amplitude.setup( 0.0, 0.5, 1.0 );

	sinOsc1.phase.set( 0, -0.3417947590351105 );

	addPort( output = sinOsc1.output, "output" );

	envPlay.rate.set( 0, 1.0 );
	envPlay.output.connect( sinOsc1.amplitude );

	envPlay2.rate.set( 0, 1.0 );
	// An output scale of almost exactly 1.0 keeps the multiplier at the frame values.
	envPlay2.amplitude.set( 0, 0.999969482421875 );
	envPlay2.output.connect( mult.inputB );

	sinOsc.phase.set( 0, -0.794047474861145 );
	sinOsc.output.connect( add.inputB );

	addPort( modRate = sinOsc.frequency, "modRate" );
	// modRate and modDepth shape the vibrato added before the multiply, so its depth in hertz
	// grows with the sweep: 12.7 Hz at the start becomes about 50 Hz at the 4.0 frame.
	modRate.setup( 0.0, 11.105087155932859, 10.0 );

	addPort( modDepth = sinOsc.amplitude, "modDepth" );
	modDepth.setup( 0.0, 12.662425149913462, 100.0 );
	add.output.connect( mult.inputA );
	mult.output.connect( sinOsc1.frequency );
}


public void setStage( int time, int stage )
{
	switch( stage )
	{
	case 0: // note on
		envPlay.envelopePort.clear( time );
		envPlay.envelopePort.queueOn( time, envelope );
		// Both envelopes are cleared and requeued at the same time, so amplitude and sweep restart
		// together on each trigger.
		envPlay2.envelopePort.clear( time );
		envPlay2.envelopePort.queueOn( time, envelope2 );
		start( time );
		break;
	case 1: // note off
		envPlay.envelopePort.queueOff( time, envelope, true );
		envPlay2.envelopePort.queueOff( time, envelope2 );
		break;
	}
}

}
