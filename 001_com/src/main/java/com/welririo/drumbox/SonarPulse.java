/*
 * A single sine voice whose pitch wanders randomly around the set frequency. A red-noise unit,
 * clocked by modRate and scaled by modDepth, is added to the frequency port, and the sum drives
 * the oscillator. An envelope player sets the oscillator's amplitude, and setStage queues that
 * envelope on note on and releases it on note off.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class SonarPulse extends SynthNote {
 SineOscillator sinOsc1;
 EnvelopePlayer envPlay;
 SynthEnvelope envelope;
public SynthInput modRate;
public SynthInput modDepth;
  AddUnit add;
  RedNoise redNse;


/*******************************************************************************/

public SonarPulse()
{
    this( Synth.getSharedContext() );
}

public SonarPulse( SynthContext synthContext )
{
    super( synthContext );

    add( sinOsc1 = new SineOscillator( synthContext ) );

    add( envPlay = new EnvelopePlayer( synthContext ) );
    // Decaying envelope as (duration, value) pairs, starting near 1.0 and reaching 0.0 on the last
    // frame.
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
    // Frame 2 loops on itself, so the level holds there while the note is held.
    envelope.setSustainLoop( 2, 2 );
    envelope.setReleaseLoop( -1, -1 );


    add( add = new AddUnit( synthContext ) );
    add( redNse = new RedNoise( synthContext ) );
    // frequency is only the centre: the scaled noise is added in hertz, so with modDepth 55.7 the
    // default 698.5 Hz moves up to roughly 55 Hz either side.
    addPort( frequency = add.inputA, "frequency" );
    frequency.setup( 0.0, 698.4584691287101, 3000.0 );

    addPort( amplitude = envPlay.amplitude, "amplitude" );
    amplitude.setup( 0.0, 0.5, 1.0 );

    sinOsc1.phase.set( 0, -0.6862251162528992 );

    addPort( output = sinOsc1.output, "output" );

    envPlay.rate.set( 0, 1.0 );
    envPlay.output.connect( sinOsc1.amplitude );

    addPort( modRate = redNse.frequency, "modRate" );
    modRate.setup( 0.0, 224.67209795551722, 1000.0 );

    addPort( modDepth = redNse.amplitude, "modDepth" );
    modDepth.setup( 0.0, 55.739299256185106, 100.0 );
    add.output.connect( sinOsc1.frequency );
    redNse.phase.set( 0, 0.43085554242134094 );
    redNse.output.connect( add.inputB );
}


public void setStage( int time, int stage )
{
    switch( stage )
    {
    case 0: // note on
        // clear removes frames queued by an earlier trigger before the envelope is queued again,
        // so rapid retriggers restart it from the top.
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
