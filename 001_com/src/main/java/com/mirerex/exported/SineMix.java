/*
 * Mixes four fixed-frequency sines (440, 517.6, 756.4 and 724.56 Hz) through a four-channel mono
 * mixer into the output port. Each channel has its own gain, and a master amplitude scales the
 * sum. noteOn and noteOff are empty, so the chord ignores notes.
 */
package com.mirerex.exported;

import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.MixerMono;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class SineMix extends com.jsyn.unitgen.Circuit implements UnitVoice {
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    MixerMono mix4x1;
    SineOscillator sineOsc;
    SineOscillator sineOsc2;
    SineOscillator sineOsc3;
    SineOscillator sineOsc4;
    public SineMix() {
        add( outputPassThrough = new PassThrough() );
        addPort( output = outputPassThrough.output, "output" );
        add( mix4x1 = new com.jsyn.unitgen.MixerMono( 4 ) );
        add( sineOsc = new SineOscillator() );
        add( sineOsc2 = new SineOscillator() );
        add( sineOsc3 = new SineOscillator() );
        add( sineOsc4 = new SineOscillator() );
        mix4x1.output.connect( outputPassThrough.input );
        // The first connect uses part 0 of the mixer input; the others name parts 1 to 3
        // explicitly.
        sineOsc.output.connect( mix4x1.input );
        sineOsc2.output.connect( 0, mix4x1.input, 1 );
        sineOsc3.output.connect( 0, mix4x1.input, 2 );
        sineOsc4.output.connect( 0, mix4x1.input, 3 );
        outputPassThrough.input.setup( 0.0, -0.12396664743587872, 100.0 );
        mix4x1.input.setup( 0.0, 0.9993602860047068, 1.0 );
        // setup gives channel 0 a gain of 0.117; the following set calls give channels 1 to 3
        // their own gains.
        mix4x1.gain.setup( 0.0, 0.117, 1.0 );
        mix4x1.gain.set( 1, 0.41 );
        mix4x1.gain.set( 2, 0.67 );
        mix4x1.gain.set( 3, 0.84 );
        // With sine peaks near 1, the output peaks at most about (0.117 + 0.41 + 0.67 + 0.84) ×
        // 0.12 = 2.037 × 0.12 ≈ 0.244.
        mix4x1.amplitude.setup( 0.0, 0.12, 1.0 );
        sineOsc.frequency.setup( 40.0, 440.0, 8000.0 );
        sineOsc.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
        sineOsc2.frequency.setup( 40.0, 517.6, 8000.0 );
        sineOsc2.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
        sineOsc3.frequency.setup( 40.0, 756.4, 8000.0 );
        sineOsc3.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
        sineOsc4.frequency.setup( 40.0, 724.56, 8000.0 );
        sineOsc4.amplitude.setup( 0.0, 0.999969482421875, 1.0 );
    }
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
    public UnitOutputPort getOutput() {
        return output;
    }
}
