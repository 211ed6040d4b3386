/*
 * Builds a two-operator phase-modulation voice as a JSyn circuit that is played through noteOn and
 * noteOff. The played frequency is multiplied by two raised to a slow sine, which adds vibrato,
 * and that product sets the carrier pitch and, times a ratio, the modulator pitch. The modulator's
 * level comes from modIndex and is shaped by its own envelope before it phase-modulates the
 * carrier. The carrier is then shaped by the amplitude envelope and leaves through the output
 * port. noteOn and noteOff only set inputs and gate the two envelopes.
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

public class DualFMVoice extends Circuit implements UnitVoice {
    /**
     * Each public input is the input of a PassThrough, so a value set from outside reaches the
     * internal units wired to that pass-through's output.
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


    public DualFMVoice () {
        // add registers a unit with the circuit so it runs as part of it. addPort publishes an
        // inner unit's port on the circuit under the given name.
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
        // Vibrato path: the sine swings between -0.035 and 0.035, so PowerOfTwo yields a factor
        // from about 0.976 to 1.025, about 42 cents either way, which atimes applies to the played
        // frequency.
        sineOsc.output.connect( aPower2.input );
        aPower2.output.connect( atimes.inputB );
        atimes.output.connect( sineOscPM.frequency );
        // The bent frequency also feeds atimes2, whose unconnected inputB is the
        // modulator-to-carrier ratio, 2.0 by default, which puts the modulator an octave above the
        // carrier.
        atimes.output.connect( atimes2.inputA );
        sineOscPM.output.connect( ampEnv.amplitude );
        // modIndex sets the modulator sine's amplitude, which modEnv then scales over the note
        // before it reaches the carrier's modulation input.
        modIndexPassThrough.output.connect( sineOsc2.amplitude );
        sineOsc2.output.connect( modEnv.amplitude );
        atimes2.output.connect( sineOsc2.frequency );
        modEnv.output.connect( sineOscPM.modulation );

        // setup takes minimum, default and maximum. Several defaults agree with the wiring:
        // 2^-0.03325 is 0.97722, 293.666 times that gives the 286.975 on sineOscPM.frequency, and
        // twice that is the 573.95 on sineOsc2.
        frequency.setup( 60.0, 293.6656114469648, 1000.0 );
        amplitude.setup( 0.0, 0.5, 10.0 );
        outputPassThrough.input.setup( 0.0, 0.0, 100.0 );
        ampEnv.input.setup( 0.0, 0.0, 1.0 );
        ampEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Amplitude envelope, in seconds: a 0.01 attack, a decay of about 1.9 to half level, and a
        // release of about 6.7 after noteOff.
        ampEnv.attack.setup( 0.01, 0.01, 8.0 );
        ampEnv.hold.setup( 0.0, 0.0, 2.0 );
        ampEnv.decay.setup( 0.01, 1.8956400000000002, 8.0 );
        ampEnv.sustain.setup( 0.0, 0.5, 1.0 );
        ampEnv.release.setup( 0.01, 6.68964, 8.0 );
        ampEnv.amplitude.setup( 0.0, 0.2134576695825892, 1.0 );
        sineOsc.frequency.setup( 0.1, 3.4631, 20.0 );
        sineOsc.amplitude.setup( 0.0, 0.035, 1.0 );
        aPower2.input.setup( -8.0, -0.033248980424466446, 8.0 );
        atimes.inputA.setup( 0.0, 293.6656114469648, 1.0 );
        atimes.inputB.setup( 0.0, 0.9772171136688835, 1.0 );
        sineOscPM.frequency.setup( 40.0, 286.9750612020108, 8000.0 );
        sineOscPM.amplitude.setup( 0.0, 0.5, 1.0 );
        sineOscPM.modulation.setup( 0.0, 0.0, 1.0 );
        modIndex.setup( 0.0, 3.14159, 10.0 );
        sineOsc2.frequency.setup( 40.0, 573.9501224040216, 8000.0 );
        sineOsc2.amplitude.setup( 0.0, 3.14159, 4.0 );
        atimes2.inputA.setup( 0.0, 286.9750612020108, 1.0 );
        atimes2.inputB.setup( 0.0, 2.0, 10.0 );
        modEnv.input.setup( 0.0, 0.0, 1.0 );
        modEnv.delay.setup( 0.0, 0.0, 2.0 );
        // The modulation envelope moves faster, with 0.59 attack, 0.46 decay to half and 0.43
        // release, so the modulation settles and fades well before the amplitude does.
        modEnv.attack.setup( 0.01, 0.58528, 8.0 );
        modEnv.hold.setup( 0.0, 0.0, 2.0 );
        modEnv.decay.setup( 0.01, 0.45744, 8.0 );
        modEnv.sustain.setup( 0.0, 0.5, 1.0 );
        modEnv.release.setup( 0.01, 0.43347, 8.0 );
        modEnv.amplitude.setup( 0.0, 2.425659049091767, 1.0 );
  }

    /* Turn on one tone by starting all of its components together.
     */
    public void noteOn( double freq, double amp, TimeStamp timeStamp ) {
        // Pitch and level use the same timestamp as the gates, so they are in place when both
        // envelopes begin their attacks.
        frequency.set( freq, timeStamp );
        amplitude.set( amp, timeStamp );
        ampEnv.input.on( timeStamp );
        modEnv.input.on( timeStamp );
    }

    /* start the releases at that time */
    public void noteOff( TimeStamp timeStamp ) {
        // With the default releases, modulation fades in about 0.43 s while the amplitude takes
        // about 6.7 s, so the tone ends as a plain sine.
        ampEnv.input.off( timeStamp );
        modEnv.input.off( timeStamp );
    }

    /**
     * Returns the port published in the constructor, which carries the amplitude envelope's
     * output.
     */
    public UnitOutputPort getOutput() {
        return output;
    }

}
