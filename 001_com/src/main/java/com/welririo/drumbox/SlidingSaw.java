/*
 * Builds a two-oscillator sawtooth voice whose pitch glides toward each new frequency. The
 * frequency port feeds an exponential lag. The lagged value plus a sine vibrato drives one
 * band-limited sawtooth directly and a second one through a fixed multiplier, and the two saws are
 * summed into the output. One envelope player scales both saws, and setStage queues or releases
 * that envelope on note on and note off.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthVariable;

public class SlidingSaw extends SynthNote {
SineOscillator sinOsc;
SawtoothOscillatorBL sawOscBl;
ExponentialLag expLag;
SawtoothOscillatorBL sawOscBl2;
AddUnit add;
EnvelopePlayer envPlay;
SynthEnvelope envelope;
public SynthInput modRate;
public SynthInput modDepth;
public SynthVariable halfLife;
  AddUnit add2;
  MultiplyUnit mult;


/*******************************************************************************/

public SlidingSaw()
{
    this( Synth.getSharedContext() );
}

public SlidingSaw( SynthContext synthContext )
{
    super( synthContext );

    add( envPlay = new EnvelopePlayer( synthContext ) );
    // Envelope frames as (duration, value) pairs; the level falls from about 0.5 to 0.0 over five
    // frames.
    double[] envelopeData =
    {
        0.022046921265340125, 0.49583333333333335,
        0.062466276918463695, 0.3375,
        0.08451319818380382, 0.2604166666666667,
        0.166700381855903, 0.12708333333333333,
        0.33329961814409703, 0.0
    };
    envelope = new SynthEnvelope( synthContext, envelopeData );
    envelopeData = null;
    // Looping on frame 2 alone holds the level there while the note is on; release then plays the
    // remaining frames down to zero.
    envelope.setSustainLoop( 2, 2 );
    envelope.setReleaseLoop( -1, -1 );

    add( sinOsc = new SineOscillator( synthContext ) );
    add( add = new AddUnit( synthContext ) );
    add( sawOscBl = new SawtoothOscillatorBL( synthContext ) );
    add( expLag = new ExponentialLag( synthContext ) );
    add( sawOscBl2 = new SawtoothOscillatorBL( synthContext ) );
    add( add2 = new AddUnit( synthContext ) );
    add( mult = new MultiplyUnit( synthContext ) );
    // Setting frequency does not jump the pitch: expLag moves its output toward the new value,
    // with halfLife setting how fast, which gives the slide.
    addPort( frequency = expLag.input, "frequency" );
    frequency.setup( 0.0, 783.993123917241, 3000.0 );

    addPort( amplitude = envPlay.amplitude, "amplitude" );
    amplitude.setup( 0.0, 0.5, 1.0 );

    addPort( output = add2.output, "output" );

    envPlay.rate.set( 0, 1.0 );
    envPlay.output.connect( sawOscBl.amplitude );
    envPlay.output.connect( sawOscBl2.amplitude );
    sinOsc.phase.set( 0, -0.1239079162478447 );
    sinOsc.output.connect( add.inputB );

    addPort( modRate = sinOsc.frequency, "modRate" );
    modRate.setup( 0.0, 7.45741783374851, 10.0 );

    addPort( modDepth = sinOsc.amplitude, "modDepth" );
    modDepth.setup( 0.0, 14.699119867903566, 100.0 );
    add.output.connect( sawOscBl.frequency );
    add.output.connect( mult.inputA );
    sawOscBl.phase.set( 0, -0.7384622693061829 );
    sawOscBl.output.connect( add2.inputA );
    // Seeding the lag's current value near the default frequency makes the first note start close
    // to pitch instead of gliding up from zero.
    expLag.current.set( 0, 783.7989501953125 );
    expLag.output.connect( add.inputA );

    addPort( halfLife = expLag.halfLife, "halfLife" );
    halfLife.setup( 0.0, 0.8, 1.0 );

    sawOscBl2.phase.set( 0, -0.2769887149333954 );
    sawOscBl2.output.connect( add2.inputB );
    // The second saw runs at 1.01 times the first saw's frequency, e.g. 400 Hz against 404 Hz, so
    // the two beat against each other about four times a second.
    mult.inputB.set( 0, 1.0099999904632568 );
    mult.output.connect( sawOscBl2.frequency );

}

public void setStage( int time, int stage )
{
    switch( stage )
    {
    case 0: // note on
        // clear drops any frames still queued from a previous note, so a retrigger restarts the
        // envelope from its first frame.
        envPlay.envelopePort.clear( time );
        envPlay.envelopePort.queueOn( time, envelope );
        start( time );
        break;
    case 1: // note off
        envPlay.envelopePort.queueOff( time, envelope, true );
        break;
    }
}
}
