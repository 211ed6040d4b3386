/*
 * Builds a JSyn voice circuit that sums a phase-modulated sine and a nested sawtooth voice, then
 * shapes the sum with one DAHDSR envelope. The note frequency passes through a free-running
 * vibrato multiplier. That sets the carrier pitch and, scaled by 2.01, the modulator pitch. A
 * second envelope shapes the modulation depth given by modIndex. The nested sawtooth voice gets
 * the note frequency times 2.064, without vibrato, and has its own envelope. noteOn and noteOff
 * gate both outer envelopes and forward to the two inner circuits, so one timestamp starts and
 * releases every envelope.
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
import com.jsyn.unitgen.SineOscillatorPhaseModulated;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class NestedVoice extends com.jsyn.unitgen.Circuit implements UnitVoice {
    /**
     * Free-running vibrato source: a 6.688 Hz sine of amplitude 0.078 feeds PowerOfTwo, so the
     * output is a pitch ratio swinging between about 2^-0.078 ≈ 0.947 and 2^0.078 ≈ 1.056 around
     * 1.
     */
    public class InnerVibrato extends com.jsyn.unitgen.Circuit implements UnitVoice {
        PassThrough outputPassThrough;
        public UnitOutputPort output;
        PowerOfTwo aPower2;
        SineOscillator sineOsc;
        public InnerVibrato() {
            add( outputPassThrough = new PassThrough() );
            addPort( output = outputPassThrough.output, "output" );
            add( aPower2 = new PowerOfTwo() );
            add( sineOsc = new SineOscillator() );
            aPower2.output.connect( outputPassThrough.input );
            sineOsc.output.connect( aPower2.input );
            // The default 1.00824 equals 2^0.011839, the PowerOfTwo input default set on the next
            // line.
            outputPassThrough.input.setup( 0.0, 1.008239994828619, 100.0 );
            aPower2.input.setup( -8.0, 0.011839053664120422, 8.0 );
            sineOsc.frequency.setup( 0.0, 6.688, 8.0 );
            sineOsc.amplitude.setup( 0.0, 0.078, 0.1 );
        }
        /**
         * Left empty because the vibrato runs continuously; notes neither restart nor stop it.
         */
        public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
        }
        public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
        }
        public UnitOutputPort getOutput() {
            return output;
        }
    }
    /**
     * Inner sawtooth voice: the band-limited saw feeds the envelope's amplitude input, so the
     * envelope scales the saw, and its gate is opened and closed only by noteOn and noteOff.
     */
    public class InnerVoice extends com.jsyn.unitgen.Circuit implements UnitVoice {
        PassThrough frequencyPassThrough;
        public UnitInputPort frequency;
        PassThrough amplitudePassThrough;
        public UnitInputPort amplitude;
        PassThrough outputPassThrough;
        public UnitOutputPort output;
        SawtoothOscillatorBL sawOscBL;
        EnvelopeDAHDSR DAHDSR;
        public InnerVoice() {
            add( frequencyPassThrough = new PassThrough() );
            addPort( frequency = frequencyPassThrough.input, "frequency" );
            add( amplitudePassThrough = new PassThrough() );
            addPort( amplitude = amplitudePassThrough.input, "amplitude" );
            add( outputPassThrough = new PassThrough() );
            addPort( output = outputPassThrough.output, "output" );
            add( sawOscBL = new SawtoothOscillatorBL() );
            add( DAHDSR = new EnvelopeDAHDSR() );
            frequencyPassThrough.output.connect( sawOscBL.frequency );
            amplitudePassThrough.output.connect( sawOscBL.amplitude );
            sawOscBL.output.connect( DAHDSR.amplitude );
            DAHDSR.output.connect( outputPassThrough.input );
            frequency.setup( 0.0, 2721.41292690043, 100.0 );
            amplitude.setup( 0.0, 0.5, 100.0 );
            outputPassThrough.input.setup( 0.0, -0.0, 100.0 );
            sawOscBL.frequency.setup( 40.0, 2721.41292690043, 8000.0 );
            sawOscBL.amplitude.setup( 0.0, 0.5, 1.0 );
            DAHDSR.input.setup( 0.0, 0.0, 1.0 );
            DAHDSR.delay.setup( 0.0, 0.0, 2.0 );
            DAHDSR.attack.setup( 0.01, 0.1, 8.0 );
            DAHDSR.hold.setup( 0.0, 0.0, 2.0 );
            DAHDSR.decay.setup( 0.01, 0.2, 8.0 );
            DAHDSR.sustain.setup( 0.0, 0.5, 1.0 );
            DAHDSR.release.setup( 0.01, 0.3, 8.0 );
            DAHDSR.amplitude.setup( 0.0, -0.49685700013383904, 1.0 );
        }
        public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
            // Frequency, amplitude and gate share one timestamp, so pitch and level are in place
            // at the sample where the attack begins.
            this.frequency.set( frequency, timeStamp );
            this.amplitude.set( amplitude, timeStamp );
            DAHDSR.input.on( timeStamp );
        }
        public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
            DAHDSR.input.off( timeStamp );
        }
        public UnitOutputPort getOutput() {
            return output;
        }
    }
    PassThrough frequencyPassThrough;
    public UnitInputPort frequency;
    PassThrough amplitudePassThrough;
    public UnitInputPort amplitude;
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    EnvelopeDAHDSR ampEnv;
    Multiply atimes;
    SineOscillatorPhaseModulated sineOscPM;
    PassThrough modIndexPassThrough;
    public UnitInputPort modIndex;
    SineOscillator sineOsc2;
    Multiply atimes2;
    EnvelopeDAHDSR modEnv;
    InnerVibrato vibrato;
    InnerVoice voice;
    Multiply atimes3;
    public NestedVoice() {
        add( frequencyPassThrough = new PassThrough() );
        addPort( frequency = frequencyPassThrough.input, "frequency" );
        add( amplitudePassThrough = new PassThrough() );
        addPort( amplitude = amplitudePassThrough.input, "amplitude" );
        add( outputPassThrough = new PassThrough() );
        addPort( output = outputPassThrough.output, "output" );
        add( ampEnv = new EnvelopeDAHDSR() );
        add( atimes = new Multiply() );
        add( sineOscPM = new SineOscillatorPhaseModulated() );
        add( modIndexPassThrough = new PassThrough() );
        addPort( modIndex = modIndexPassThrough.input, "modIndex" );
        add( sineOsc2 = new SineOscillator() );
        add( atimes2 = new Multiply() );
        add( modEnv = new EnvelopeDAHDSR() );
        add( vibrato = new InnerVibrato() );
        add( voice = new InnerVoice() );
        add( atimes3 = new Multiply() );
        // The note frequency fans out: atimes applies the vibrato for the FM pair, while atimes3
        // scales it for the inner voice.
        frequencyPassThrough.output.connect( atimes.inputA );
        frequencyPassThrough.output.connect( atimes3.inputA );
        amplitudePassThrough.output.connect( sineOscPM.amplitude );
        ampEnv.output.connect( outputPassThrough.input );
        atimes.output.connect( sineOscPM.frequency );
        // The vibrato-scaled frequency sets the carrier and, through atimes2 times 2.01, the
        // modulator; a 440 Hz note at vibrato ratio 1 gives an 884.4 Hz modulator.
        atimes.output.connect( atimes2.inputA );
        sineOscPM.output.connect( ampEnv.amplitude );
        // modIndex sets the modulator's amplitude, which modEnv then scales before it reaches the
        // carrier's modulation input, so the depth follows that envelope.
        modIndexPassThrough.output.connect( sineOsc2.amplitude );
        sineOsc2.output.connect( modEnv.amplitude );
        atimes2.output.connect( sineOsc2.frequency );
        modEnv.output.connect( sineOscPM.modulation );
        vibrato.output.connect( atimes.inputB );
        // Both the carrier and the inner voice connect to ampEnv.amplitude; JSyn sums several
        // outputs connected to one input, so ampEnv shapes their mix.
        voice.output.connect( ampEnv.amplitude );
        // Inner voice pitch is the note frequency times 2.064 without vibrato, e.g. 440 Hz gives
        // 908.16 Hz.
        atimes3.output.connect( voice.frequency );
        frequency.setup( 0.0, 1318.5140149711385, 100.0 );
        amplitude.setup( 0.0, 0.5, 100.0 );
        outputPassThrough.input.setup( 0.0, -0.0, 100.0 );
        ampEnv.input.setup( 0.0, 0.0, 1.0 );
        ampEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Amplitude envelope: 0.01 s attack, about 1.9 s decay to a sustain of 0.5, then about 6.7
        // s release after noteOff.
        ampEnv.attack.setup( 0.01, 0.01, 8.0 );
        ampEnv.hold.setup( 0.0, 0.0, 2.0 );
        ampEnv.decay.setup( 0.01, 1.8956400000000002, 8.0 );
        ampEnv.sustain.setup( 0.0, 0.5, 1.0 );
        ampEnv.release.setup( 0.01, 6.68964, 8.0 );
        ampEnv.amplitude.setup( 0.0, -0.035010871278207234, 1.0 );
        atimes.inputA.setup( 0.0, 1318.5140149711385, 1.0 );
        atimes.inputB.setup( 0.0, 0.9886081324697258, 1.0 );
        sineOscPM.frequency.setup( 40.0, 1303.4936779757772, 8000.0 );
        sineOscPM.amplitude.setup( 0.0, 0.5, 1.0 );
        sineOscPM.modulation.setup( 0.0, 0.0, 1.0 );
        modIndex.setup( 0.0, 1.94, 10.0 );
        sineOsc2.frequency.setup( 40.0, 2620.022292731312, 8000.0 );
        sineOsc2.amplitude.setup( 0.0, 1.94, 4.0 );
        atimes2.inputA.setup( 0.0, 1303.4936779757772, 1.0 );
        atimes2.inputB.setup( 0.0, 2.01, 10.0 );
        modEnv.input.setup( 0.0, 0.0, 1.0 );
        modEnv.delay.setup( 0.0, 0.0, 2.0 );
        // Modulation envelope rises over about 0.59 s and decays over about 0.46 s, so the
        // modulation depth peaks early and settles to its 0.5 sustain level.
        modEnv.attack.setup( 0.01, 0.58528, 8.0 );
        modEnv.hold.setup( 0.0, 0.0, 2.0 );
        modEnv.decay.setup( 0.01, 0.45744, 8.0 );
        modEnv.sustain.setup( 0.0, 0.5, 1.0 );
        modEnv.release.setup( 0.01, 0.43347, 8.0 );
        modEnv.amplitude.setup( 0.0, 0.0903929679129277, 1.0 );
        voice.frequency.setup( 0.0, 2721.41292690043, 100.0 );
        voice.amplitude.setup( 0.0, 0.5, 100.0 );
        atimes3.inputA.setup( 0.0, 1318.5140149711385, 1.0 );
        atimes3.inputB.setup( 0.0, 2.064, 4.0 );
    }
    /**
     * Sets the outer ports, opens both outer gates, then forwards the note; the vibrato ignores
     * it, and the inner voice sets its own frequency and amplitude ports and opens its gate.
     */
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
        this.frequency.set( frequency, timeStamp );
        this.amplitude.set( amplitude, timeStamp );
        ampEnv.input.on( timeStamp );
        modEnv.input.on( timeStamp );
        vibrato.noteOn( frequency, amplitude, timeStamp );
        voice.noteOn( frequency, amplitude, timeStamp );
    }
    /**
     * Releases both outer envelopes and the inner voice envelope at one timestamp; the output then
     * fades over ampEnv's release of about 6.7 s.
     */
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
        ampEnv.input.off( timeStamp );
        modEnv.input.off( timeStamp );
        vibrato.noteOff( timeStamp );
        voice.noteOff( timeStamp );
    }
    public UnitOutputPort getOutput() {
        return output;
    }
}
