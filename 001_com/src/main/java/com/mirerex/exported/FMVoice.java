/*
 * Builds a phase-modulation voice as a JSyn circuit, with vibrato, a modulator whose depth is
 * modIndex, and separate envelopes for modulation depth and loudness. A played frequency passes
 * through a vibrato multiplier, and the result drives the carrier directly and the modulator
 * through a fixed ratio. The enveloped modulator bends the carrier's phase, the amplitude envelope
 * scales the carrier, and that signal leaves through the output port. A note is started and
 * released only by setting the inputs and gating both envelopes at a timestamp.
 */
package com.mirerex.exported;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.PowerOfTwo;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.SineOscillatorPhaseModulated;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class FMVoice extends Circuit implements UnitVoice {
    /**
     * Public ports are the inputs of PassThrough units, so values set from outside fan into the
     * internal wiring through each pass-through's output.
     */
    PassThrough frequencyPassThrough;
    public UnitInputPort frequency;
    PassThrough amplitudePassThrough;
    public UnitInputPort amplitude;
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    EnvelopeDAHDSR ampEnv;
    SineOscillator sineOsc;
    PowerOfTwo aPower2;
    Multiply atimes;
    SineOscillatorPhaseModulated sineOscPM;
    PassThrough modIndexPassThrough;
    public UnitInputPort modIndex;
    SineOscillator sineOsc2;
    Multiply atimes2;
    EnvelopeDAHDSR modEnv;


    public FMVoice () {
        // Each unit is added so the circuit runs it, and addPort exposes chosen inner ports by
        // name on the circuit.
        add( frequencyPassThrough = new PassThrough());
        addPort( frequency = frequencyPassThrough.input, "frequency" );
        add( amplitudePassThrough = new PassThrough());
        addPort( amplitude = amplitudePassThrough.input, "amplitude" );
        add( outputPassThrough = new PassThrough());
        addPort( output = outputPassThrough.output, "output" );
        add( ampEnv = new EnvelopeDAHDSR());
        add( sineOsc = new SineOscillator());
        add( aPower2 = new PowerOfTwo());
        add( atimes = new Multiply());
        add( sineOscPM = new SineOscillatorPhaseModulated());
        add( modIndexPassThrough = new PassThrough());
        addPort( modIndex = modIndexPassThrough.input, "modIndex" );
        add( sineOsc2 = new SineOscillator());
        add( atimes2 = new Multiply());
        add( modEnv = new EnvelopeDAHDSR());

        frequencyPassThrough.output.connect( atimes.inputA );
        amplitudePassThrough.output.connect( sineOscPM.amplitude );
        ampEnv.output.connect( outputPassThrough.input );
        // Slow sine into PowerOfTwo: with amplitude 0.035 the exponent stays within plus or minus
        // 0.035, so the pitch factor ranges about 0.976 to 1.025.
        sineOsc.output.connect( aPower2.input );
        aPower2.output.connect( atimes.inputB );
        atimes.output.connect( sineOscPM.frequency );
        // The same bent frequency reaches atimes2, where the unconnected inputB, 2.0 by default,
        // sets the modulator an octave above the carrier.
        atimes.output.connect( atimes2.inputA );
        sineOscPM.output.connect( ampEnv.amplitude );
        // modIndex gives the modulator sine's amplitude, and modEnv scales it over time before it
        // reaches the carrier's modulation input.
        modIndexPassThrough.output.connect( sineOsc2.amplitude );
        sineOsc2.output.connect( modEnv.amplitude );
        atimes2.output.connect( sineOsc2.frequency );
        modEnv.output.connect( sineOscPM.modulation );

        // setup is minimum, default, maximum. As a worked case, 2^0.022733 is about 1.01581, and
        // 659.257 times that is the 669.18 set as sineOscPM.frequency.
        frequency.setup( 0.0, 659.2570074855693, 100.0 );
        amplitude.setup( 0.0, 0.5, 100.0 );
        outputPassThrough.input.setup( 0.0, -0.0, 100.0 );
        ampEnv.input.setup( 0.0, 0.0, 1.0 );
        ampEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Amplitude envelope timing, in seconds: a 0.01 attack, about 1.9 of decay to half level,
        // and about 6.7 of release.
        ampEnv.attack.setup( 0.01, 0.01, 8.0 );
        ampEnv.hold.setup( 0.0, 0.0, 2.0 );
        ampEnv.decay.setup( 0.01, 1.8956400000000002, 8.0 );
        ampEnv.sustain.setup( 0.0, 0.5, 1.0 );
        ampEnv.release.setup( 0.01, 6.68964, 8.0 );
        ampEnv.amplitude.setup( 0.0, -0.0051854904062285006, 1.0 );
        sineOsc.frequency.setup( 0.1, 3.4631, 20.0 );
        sineOsc.amplitude.setup( 0.0, 0.035, 1.0 );
        aPower2.input.setup( -8.0, 0.02273349552008983, 8.0 );
        atimes.inputA.setup( 0.0, 659.2570074855693, 1.0 );
        atimes.inputB.setup( 0.0, 1.0158084088825476, 1.0 );
        sineOscPM.frequency.setup( 40.0, 669.1816911999242, 8000.0 );
        sineOscPM.amplitude.setup( 0.0, 0.5, 1.0 );
        sineOscPM.modulation.setup( 0.0, 0.0, 1.0 );
        modIndex.setup( 0.0, 2.73, 10.0 );
        sineOsc2.frequency.setup( 40.0, 1334.4337165783118, 8000.0 );
        sineOsc2.amplitude.setup( 0.0, 2.73, 4.0 );
        atimes2.inputA.setup( 0.0, 667.2168582891559, 1.0 );
        atimes2.inputB.setup( 0.0, 2.0, 10.0 );
        modEnv.input.setup( 0.0, 0.0, 1.0 );
        modEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Modulation depth rises over 0.59 s, decays to half in 0.46 s and releases in 0.43 s,
        // shorter than the amplitude release.
        modEnv.attack.setup( 0.01, 0.58528, 8.0 );
        modEnv.hold.setup( 0.0, 0.0, 2.0 );
        modEnv.decay.setup( 0.01, 0.45744, 8.0 );
        modEnv.sustain.setup( 0.0, 0.5, 1.0 );
        modEnv.release.setup( 0.01, 0.43347, 8.0 );
        modEnv.amplitude.setup( 0.0, -2.0873926628680217, 1.0 );
  }

    /* Turn on one tone by starting all of its components together.
     */
    public void noteOn( double freq, double amp, TimeStamp timeStamp ) {
        // Pitch and level share the gates' timestamp, so both envelopes begin their attacks with
        // the new values in place.
        frequency.set( freq, timeStamp );
        amplitude.set( amp, timeStamp );
        ampEnv.input.on( timeStamp );
        modEnv.input.on( timeStamp );
    }

    /* start the releases at that time */
    public void noteOff( TimeStamp timeStamp ) {
        // Both envelopes enter release together. With the defaults, modulation is gone after about
        // 0.43 s while the level fades for about 6.7 s.
        ampEnv.input.off( timeStamp );
        modEnv.input.off( timeStamp );
    }

    /**
     * Returns the circuit port published in the constructor, which carries the amplitude
     * envelope's output.
     */
    public UnitOutputPort getOutput() {
        return output;
    }

}
