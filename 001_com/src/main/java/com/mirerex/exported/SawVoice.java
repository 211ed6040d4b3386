/*
 * Builds a JSyn voice in which a band-limited sawtooth is shaped by a DAHDSR envelope. Its pitch
 * is the note frequency times a slow vibrato ratio: a 3.4631 Hz sine of amplitude 0.035 feeds
 * PowerOfTwo, and a multiplier applies that ratio to the frequency port. noteOn sets frequency and
 * amplitude and opens the envelope gate; noteOff closes it to start the release.
 */
package com.mirerex.exported;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.PowerOfTwo;
import com.jsyn.unitgen.SawtoothOscillatorBL;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class SawVoice extends com.jsyn.unitgen.Circuit implements UnitVoice {
    PassThrough frequencyPassThrough;
    public UnitInputPort frequency;
    PassThrough amplitudePassThrough;
    public UnitInputPort amplitude;
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    SawtoothOscillatorBL sawOscBL;
    EnvelopeDAHDSR ampEnv;
    SineOscillator sineOsc;
    PowerOfTwo aPower2;
    Multiply atimes;
    public SawVoice() {
        add( frequencyPassThrough = new PassThrough() );
        addPort( frequency = frequencyPassThrough.input, "frequency" );
        add( amplitudePassThrough = new PassThrough() );
        addPort( amplitude = amplitudePassThrough.input, "amplitude" );
        add( outputPassThrough = new PassThrough() );
        addPort( output = outputPassThrough.output, "output" );
        add( sawOscBL = new SawtoothOscillatorBL() );
        add( ampEnv = new EnvelopeDAHDSR() );
        add( sineOsc = new SineOscillator() );
        add( aPower2 = new PowerOfTwo() );
        add( atimes = new Multiply() );
        // Frequency goes through atimes rather than straight to the saw, so the vibrato ratio can
        // scale it.
        frequencyPassThrough.output.connect( atimes.inputA );
        amplitudePassThrough.output.connect( sawOscBL.amplitude );
        sawOscBL.output.connect( ampEnv.amplitude );
        ampEnv.output.connect( outputPassThrough.input );
        sineOsc.output.connect( aPower2.input );
        // The ratio swings between 2^-0.035 ≈ 0.976 and 2^0.035 ≈ 1.025, so a 440 Hz note wanders
        // from about 429.4 to 450.8 Hz.
        aPower2.output.connect( atimes.inputB );
        atimes.output.connect( sawOscBL.frequency );
        frequency.setup( 50.0, 293.6656114469648, 2000.0 );
        amplitude.setup( 0.0, 0.5, 1.0 );
        outputPassThrough.input.setup( 0.0, 0.0, 100.0 );
        sawOscBL.frequency.setup( 40.0, 293.26539901095765, 8000.0 );
        sawOscBL.amplitude.setup( 0.0, 0.5, 1.0 );
        ampEnv.input.setup( 0.0, 0.0, 1.0 );
        ampEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Envelope shape: 0.01 s attack, about 1.9 s decay to sustain 0.5, and about 6.7 s
        // release.
        ampEnv.attack.setup( 0.01, 0.01, 8.0 );
        ampEnv.hold.setup( 0.0, 0.0, 2.0 );
        ampEnv.decay.setup( 0.01, 1.8956400000000002, 8.0 );
        ampEnv.sustain.setup( 0.0, 0.5, 1.0 );
        ampEnv.release.setup( 0.01, 6.68964, 8.0 );
        ampEnv.amplitude.setup( 0.0, 0.23327604527911058, 1.0 );
        sineOsc.frequency.setup( 0.1, 3.4631, 20.0 );
        sineOsc.amplitude.setup( 0.0, 0.035, 1.0 );
        aPower2.input.setup( -8.0, -0.001967474813740341, 8.0 );
        atimes.inputA.setup( 0.0, 293.6656114469648, 1.0 );
        atimes.inputB.setup( 0.0, 0.9986371831756696, 1.0 );
    }
    /**
     * All three calls use one timestamp, so pitch, level and gate change together.
     */
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
        this.frequency.set( frequency, timeStamp );
        this.amplitude.set( amplitude, timeStamp );
        ampEnv.input.on( timeStamp );
    }
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
        // Only the gate closes; the vibrato keeps running and the saw sounds through the release.
        ampEnv.input.off( timeStamp );
    }
    public UnitOutputPort getOutput() {
        return output;
    }
}
