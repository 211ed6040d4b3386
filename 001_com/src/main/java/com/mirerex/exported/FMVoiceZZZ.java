/*
 * Builds a JSyn phase-modulation voice circuit in which a slow sine bends the played pitch, and
 * that pitch drives a carrier sine and, times a ratio of 2.01, a modulator sine. The modulator's
 * depth is set by modIndex and shaped over time by one envelope, and the carrier it modulates is
 * shaped by a second envelope before reaching the output port. noteOn sets pitch and level and
 * opens both envelopes at one timestamp. noteOff starts both releases.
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

public class FMVoiceZZZ extends Circuit implements UnitVoice {
    /**
     * The public inputs belong to PassThrough units, so a value set on one reaches the internal
     * units wired to its pass-through's output.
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


    /**
     * Same unit network and wiring as FMVoice. Only the default values differ.
     */
    public FMVoiceZZZ () {
        // Units added here run as part of the circuit, and addPort makes a chosen inner port
        // reachable by name from outside.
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
        // The vibrato sine, at amplitude 0.035, keeps PowerOfTwo's exponent within plus or minus
        // 0.035, a pitch factor between about 0.976 and 1.025.
        sineOsc.output.connect( aPower2.input );
        aPower2.output.connect( atimes.inputB );
        atimes.output.connect( sineOscPM.frequency );
        // atimes2 multiplies the bent pitch by its unconnected inputB. At 2.01 the modulator sits
        // 0.01 times the carrier above an exact octave, about 2.6 Hz at the default pitch.
        atimes.output.connect( atimes2.inputA );
        sineOscPM.output.connect( ampEnv.amplitude );
        // modIndex becomes the modulator sine's amplitude, which modEnv scales before it is fed to
        // the carrier's modulation input.
        modIndexPassThrough.output.connect( sineOsc2.amplitude );
        sineOsc2.output.connect( modEnv.amplitude );
        atimes2.output.connect( sineOsc2.frequency );
        modEnv.output.connect( sineOscPM.modulation );

        // setup is minimum, default, maximum. Worked case: 2^-0.033115 is about 0.97731, and
        // 261.626 times that gives the 255.69 on sineOscPM.frequency, while 255.69 times 2.01
        // gives the 513.94 on sineOsc2.
        frequency.setup( 0.0, 261.6263168, 100.0 );
        amplitude.setup( 0.0, 0.5, 100.0 );
        outputPassThrough.input.setup( 0.0, -0.0, 100.0 );
        ampEnv.input.setup( 0.0, 0.0, 1.0 );
        ampEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Loudness envelope, in seconds: a 0.01 attack, about 1.9 of decay to half level, and a
        // release of about 6.7.
        ampEnv.attack.setup( 0.01, 0.01, 8.0 );
        ampEnv.hold.setup( 0.0, 0.0, 2.0 );
        ampEnv.decay.setup( 0.01, 1.8956400000000002, 8.0 );
        ampEnv.sustain.setup( 0.0, 0.5, 1.0 );
        ampEnv.release.setup( 0.01, 6.68964, 8.0 );
        ampEnv.amplitude.setup( 0.0, -0.4997256561796393, 1.0 );
        sineOsc.frequency.setup( 0.1, 3.4631, 20.0 );
        sineOsc.amplitude.setup( 0.0, 0.035, 1.0 );
        aPower2.input.setup( -8.0, -0.03311463420208441, 8.0 );
        atimes.inputA.setup( 0.0, 261.6263168, 1.0 );
        atimes.inputB.setup( 0.0, 0.9773081264659128, 1.0 );
        sineOscPM.frequency.setup( 40.0, 255.68952550598536, 8000.0 );
        sineOscPM.amplitude.setup( 0.0, 0.5, 1.0 );
        sineOscPM.modulation.setup( 0.0, 0.0, 1.0 );
        modIndex.setup( 0.0, 4.545, 10.0 );
        sineOsc2.frequency.setup( 40.0, 513.9359462670305, 8000.0 );
        sineOsc2.amplitude.setup( 0.0, 4.545, 4.0 );
        atimes2.inputA.setup( 0.0, 255.68952550598536, 1.0 );
        // This ratio is the only multiplier on the modulator pitch, so changing it detunes the
        // modulator against the carrier.
        atimes2.inputB.setup( 0.0, 2.01, 10.0 );
        modEnv.input.setup( 0.0, 0.0, 1.0 );
        modEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Modulation depth has a 0.59 s attack, a 0.46 s decay to half and a 0.43 s release.
        modEnv.attack.setup( 0.01, 0.58528, 8.0 );
        modEnv.hold.setup( 0.0, 0.0, 2.0 );
        modEnv.decay.setup( 0.01, 0.45744, 8.0 );
        modEnv.sustain.setup( 0.0, 0.5, 1.0 );
        modEnv.release.setup( 0.01, 0.43347, 8.0 );
        modEnv.amplitude.setup( 0.0, 3.939444943403735, 1.0 );
  }

    /* Turn on one tone by starting all of its components together.
     */
    public void noteOn( double freq, double amp, TimeStamp timeStamp ) {
        // Setting pitch and level at the gates' timestamp puts both in place as the envelopes
        // start.
        frequency.set( freq, timeStamp );
        amplitude.set( amp, timeStamp );
        ampEnv.input.on( timeStamp );
        modEnv.input.on( timeStamp );
    }

    /* start the releases at that time */
    public void noteOff( TimeStamp timeStamp ) {
        // Both envelopes release together. The default modulation release of about 0.43 s ends
        // well before the 6.7 s amplitude release.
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
