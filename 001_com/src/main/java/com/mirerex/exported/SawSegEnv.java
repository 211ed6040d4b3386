/*
 * Plays a sine tone whose amplitude follows a segmented envelope read by a VariableRateMonoReader
 * and scaled by the note amplitude. noteOn sets pitch and level and queues the envelope, which
 * holds in its sustain loop until noteOff queues the remaining segments.
 */
package com.mirerex.exported;

import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.unitgen.SineOscillator;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.shared.time.TimeStamp;

public class SawSegEnv extends com.jsyn.unitgen.Circuit implements UnitVoice {
    PassThrough frequencyPassThrough;
    public UnitInputPort frequency;
    PassThrough amplitudePassThrough;
    public UnitInputPort amplitude;
    PassThrough outputPassThrough;
    public UnitOutputPort output;
    SineOscillator sineOsc;
    SegmentedEnvelope segEnv;
    VariableRateMonoReader monoRdr;
    public SawSegEnv() {
        add( frequencyPassThrough = new PassThrough() );
        addPort( frequency = frequencyPassThrough.input, "frequency" );
        add( amplitudePassThrough = new PassThrough() );
        addPort( amplitude = amplitudePassThrough.input, "amplitude" );
        add( outputPassThrough = new PassThrough() );
        addPort( output = outputPassThrough.output, "output" );
        add( sineOsc = new SineOscillator() );
        // Data are duration/value pairs making six frames, e.g. frame 0 rises to 1.0 over 0.5 s
        // and frame 5 falls to 0.0 over about 1.37 s.
        segEnv = new SegmentedEnvelope( new double[]{
            0.5,
            1.0,
            0.31036723987373305,
            0.6842105263157895,
            0.5,
            0.8,
            0.5129590498421663,
            0.4024767801857585,
            0.5327414262132875,
            0.18885448916408668,
            1.365618867194624,
            0.0,
        } );
        // Frames 1 to 3 form the sustain loop, repeated while the note is held.
        segEnv.setSustainBegin( 1 );
        segEnv.setSustainEnd( 3 );
        add( monoRdr = new VariableRateMonoReader() );
        frequencyPassThrough.output.connect( sineOsc.frequency );
        // Note amplitude scales the reader output, so a 0.5 note peaks at 0.5 when frame 0 reaches
        // 1.0.
        amplitudePassThrough.output.connect( monoRdr.amplitude );
        sineOsc.output.connect( outputPassThrough.input );
        // The reader output drives the sine amplitude directly, so the tone is only as loud as the
        // current envelope value.
        monoRdr.output.connect( sineOsc.amplitude );
        frequency.setup( 0.0, 261.6263168, 100.0 );
        amplitude.setup( 0.0, 0.5, 100.0 );
        outputPassThrough.input.setup( 0.0, 0.0, 100.0 );
        sineOsc.frequency.setup( 40.0, 261.6263168, 8000.0 );
        sineOsc.amplitude.setup( 0.0, 0.0, 1.0 );
        monoRdr.amplitude.setup( 0.0, 0.5, 1.0 );
        monoRdr.rate.setup( 0.0, 1.0, 1.0 );
    }
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
        this.frequency.set( frequency, timeStamp );
        this.amplitude.set( amplitude, timeStamp );
        monoRdr.dataQueue.queueOn( segEnv, timeStamp );
    }
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
        // Queues the frames after the sustain loop, so the level steps through frames 4 and 5 down
        // to 0.
        monoRdr.dataQueue.queueOff( segEnv, false, timeStamp );
    }
    public UnitOutputPort getOutput() {
        return output;
    }
}
