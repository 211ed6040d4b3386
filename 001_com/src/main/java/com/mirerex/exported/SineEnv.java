/*
 * Builds a circuit that sounds continuously: a 400 Hz sawtooth and a 440 Hz band-limited square
 * are summed by an Add unit and exposed on the output port. noteOn and noteOff are empty and the
 * class does not implement UnitVoice, so notes do not change the sound.
 */
package com.mirerex.exported;

import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Add;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SawtoothOscillator;
import com.jsyn.unitgen.SquareOscillator;
import com.jsyn.unitgen.SquareOscillatorBL;
import com.softsynth.shared.time.TimeStamp;

public class SineEnv extends com.jsyn.unitgen.Circuit {
    SawtoothOscillator sawOsc;
    Add aplus;
    SquareOscillatorBL squareOscBL;
    PassThrough aOutput;
    public UnitOutputPort output;
    EnvelopeDAHDSR DAHDSR;
    SquareOscillator squareOsc;
    public SineEnv() {
        add( sawOsc = new SawtoothOscillator() );
        add( aplus = new Add() );
        add( squareOscBL = new SquareOscillatorBL() );
        add( aOutput = new PassThrough() );
        addPort( output = aOutput.output );
        add( DAHDSR = new EnvelopeDAHDSR() );
        add( squareOsc = new SquareOscillator() );
        // The two oscillator outputs meet in aplus; with both at amplitude near 1, the sum can
        // reach about ±2.
        sawOsc.output.connect( aplus.inputA );
        // The sum reaches the output directly, so its level is fixed by the oscillator amplitudes.
        aplus.output.connect( aOutput.input );
        aplus.output.connect( DAHDSR.amplitude );
        squareOscBL.output.connect( aplus.inputB );
        squareOsc.output.connect( DAHDSR.input );
        sawOsc.frequency.setup( 40.0, 400.0, 8000.0 );
        sawOsc.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
        aplus.inputA.setup( 0.0, -0.0770951528478728, 1.0 );
        aplus.inputB.setup( 0.0, 0.9564605510235098, 1.0 );
        squareOscBL.frequency.setup( 40.0, 440.0, 8000.0 );
        squareOscBL.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
        aOutput.input.setup( 0.0, 0.0, 1.0 );
        DAHDSR.input.setup( 0.0, -0.999969482421875, 1.0 );
        DAHDSR.delay.setup( 0.0, 0.0, 2.0 );
        DAHDSR.attack.setup( 0.01, 0.1, 8.0 );
        DAHDSR.hold.setup( 0.0, 0.0, 2.0 );
        DAHDSR.decay.setup( 0.01, 0.2, 8.0 );
        DAHDSR.sustain.setup( 0.0, 0.5, 1.0 );
        DAHDSR.release.setup( 0.01, 0.3, 8.0 );
        DAHDSR.amplitude.setup( 0.0, 0.879365398175637, 1.0 );
        squareOsc.frequency.setup( 40.0, 0.5, 8000.0 );
        squareOsc.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
    }
    /**
     * Empty, so the oscillators keep their setup frequencies whatever note is played.
     */
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
    /**
     * Empty, so nothing stops or fades the output on release.
     */
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
}
