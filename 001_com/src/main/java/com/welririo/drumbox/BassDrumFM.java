/*
 * FM bass drum voice for JSyn. A sine carrier, sinOsc, is the output; its amplitude follows
 * envelope through envPlay, and its frequency is the note frequency plus two sine modulators
 * summed by add and add2. sinOsc2 runs at frequency times mcratio, and its depth is envelope2
 * scaled by that same product and by index; sinOsc3 runs at frequency times a fixed 1.317 with a
 * fixed depth of 300. setStage() starts both envelopes on attack and releases them on release.
 */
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

public class BassDrumFM extends SynthNote
{

// Generator
    SineOscillator sinOsc;
    AddUnit add;
    EnvelopePlayer envPlay;
    EnvelopePlayer envPlay2;
    SineOscillator sinOsc2;

// Data
    SynthEnvelope   envelope;
    SynthEnvelope   envelope2;

// Generator
    MultiplyUnit mult;

// Port
    public SynthInput mcratio;

// Port
    public SynthInput index;

// Generator
    MultiplyUnit mult2;
    SineOscillator sinOsc3;
    AddUnit add2;
    MultiplyUnit mult3;

    public BassDrumFM()
    {
        this( Synth.getSharedContext() );
    }

    public BassDrumFM( SynthContext context )
    {
        super(context);
        frequency = new SynthDistributor( this, "frequency" );
        this.add( sinOsc = new SineOscillator( context ));
        this.add( add = new AddUnit( context ));
        this.add( envPlay = new EnvelopePlayer( context ));
        this.add( envPlay2 = new EnvelopePlayer( context ));
        this.add( sinOsc2 = new SineOscillator( context ));

// <envelope>
        double[] envelopeData = {0.004767648244147845,0.7583333333333333,0.008235028785346281,0.9875,0.05435021700118892,0.48333333333333334,0.042931971023461905,0.525,0.1089039008152963,0.175,0.03294011514138513,0.12916666666666668,0.03163984743843572,0.0375,0.022195329529546476,0.0};
        envelope = new SynthEnvelope( context, envelopeData);
        envelopeData=null;
        // With -1 for both points no sustain or release loop is set, so the envelope plays through
        // once.
        envelope.setSustainLoop(-1,-1);
        envelope.setReleaseLoop(-1,-1);
// </envelope>
// <envelope2>
        double[] envelopeData2 = {0.0016291223352477191,0.9583333333333334,0.004522839862433376,0.775,0.0049013119424373905,0.2916666666666667,0.012815859066312331,0.0625,0.05540921690715114,0.0};
        envelope2 = new SynthEnvelope( context, envelopeData2);
        envelopeData2=null;
        envelope2.setSustainLoop(-1,-1);
        envelope2.setReleaseLoop(-1,-1);
// </envelope2>
        this.add( mult = new MultiplyUnit( context ));
        this.add( mult2 = new MultiplyUnit( context ));
        this.add( sinOsc3 = new SineOscillator( context ));
        this.add( add2 = new AddUnit( context ));
        this.add( mult3 = new MultiplyUnit( context ));
    // connect unit's ports to distributors and ports
        frequency.connect( add.inputB );
        frequency.connect( mult.inputA );
        frequency.connect( mult3.inputA );
        // Range 0 to 3000 with default 130.8131584; the value is fanned out to the carrier sum and
        // both frequency multipliers.
        frequency.setup( 0.0, 130.8131584, 3000.0 );

        this.addPort( amplitude=envPlay.amplitude, "amplitude" );
        amplitude.setup( 0.0, 0.50, 1.0 );

        this.addPort( output=sinOsc.output, "output" );
// SineOscillator sinOsc
        sinOsc.phase.set( 0, -0.003262387588620186 );
    // connect unit's ports to distributors and ports
        add.output.connect( add2.inputA );
// EnvelopePlayer envPlay
        envPlay.rate.set(0, 1.0);
        // envPlay's amplitude port is the note amplitude, so the carrier level is the envelope
        // value times amplitude, default 0.5.
        envPlay.output.connect( sinOsc.amplitude );
// EnvelopePlayer envPlay2
        envPlay2.rate.set(0, 1.0);
        envPlay2.output.connect( mult2.inputA );
// SineOscillator sinOsc2
        sinOsc2.phase.set( 0, 0.4385637640953064 );
    // connect unit's ports to distributors and ports
        sinOsc2.output.connect( add.inputA );
// MultiplyUnit mult
        mult.output.connect( envPlay2.amplitude );
        // mult feeds both the modulator frequency and envPlay2's amplitude. With the default
        // frequency and mcratio, sinOsc2 runs near 130.81 × 0.6947 ≈ 90.9 Hz, and its peak
        // deviation is envelope2's value times 90.9 × 22.3 ≈ 2026 Hz.
        mult.output.connect( sinOsc2.frequency );
        this.addPort( mcratio=mult.inputB, "mcratio" );
        mcratio.setup( 0.0, 0.6947156131384291, 20.0 );

// MultiplyUnit mult2
        this.addPort( index=mult2.inputB, "index" );
        index.setup( 0.0, 22.296036648649608, 25.0 );

        mult2.output.connect( sinOsc2.amplitude );
// SineOscillator sinOsc3
        sinOsc3.phase.set( 0, -0.9618474841117859 );
        sinOsc3.amplitude.set( 0, 300.0 );
    // connect unit's ports to distributors and ports
        sinOsc3.output.connect( add2.inputB );
// AddUnit add2
        add2.output.connect( sinOsc.frequency );

// MultiplyUnit mult3
        mult3.inputB.set( 0, 1.3170000314712524 );

        // With the default frequency, sinOsc3 runs near 130.81 × 1.317 ≈ 172.3 Hz and swings the
        // carrier frequency by up to ±300 Hz.
        mult3.output.connect( sinOsc3.frequency );
    }
    public void setStage( int time, int stage )
    {
        // Stages other than 0 and 1 are ignored.
        switch( stage )
        {
        case 0: // attack
            envPlay.envelopePort.clear( time );
            // Clearing first drops anything still queued, so a retrigger restarts the envelope
            // from its first frame instead of appending to it.
            envPlay.envelopePort.queue( time, envelope, 0, envelope.getNumFrames(), 16 );
            envPlay2.envelopePort.clear( time );
            envPlay2.envelopePort.queueOn( time, envelope2 );
            this.start( time );
            break;
        case 1: // release
            envPlay.envelopePort.queueOff( time, envelope, true );
            envPlay2.envelopePort.queueOff( time, envelope2 );
            break;
        }
    }
}
