/*
 * Filtered noise voice for JSyn: pink noise passes through a low-pass filter with Q 50, and the
 * filter's output is the voice's output. envAmp plays misc0 scaled by the amplitude port onto the
 * noise level, and envFreq plays envelope scaled by the frequency port onto the filter cutoff.
 * setStage() starts both envelopes on attack and releases them on release; other stages are
 * ignored.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.PinkNoise;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

// fwump : Filtered Wump. FWump!
public class Fwump extends SynthNote
{

// Data
    SynthEnvelope   misc0;

// Generator
    EnvelopePlayer envAmp;
    Filter_LowPass lowPass1;
    PinkNoise pinkNse;
    EnvelopePlayer envFreq;

// Data
    SynthEnvelope   envelope;

    public Fwump()
    {
        this( Synth.getSharedContext() );
    }

    public Fwump( SynthContext context )
    {
        super(context);
        double[] misc0Data = {0.0024650615785184356,0.9742489270386266,0.014405080866456338,0.7083333333333334,0.012456881155895463,0.4592274678111588,0.024424804428858943,0.0944206008583691,0.025239149580838074,0.0,2.8587793564693733,0.0};
        misc0 = new SynthEnvelope( context, misc0Data);
        misc0Data=null;
        misc0.setSustainLoop(-1,-1);
        misc0.setReleaseLoop(-1,-1);
        this.add( envAmp = new EnvelopePlayer( context ));
        this.add( lowPass1 = new Filter_LowPass( context ));
        this.add( pinkNse = new PinkNoise( context ));
        this.add( envFreq = new EnvelopePlayer( context ));

// <envelope>
        double[] envelopeData = {0.0014268053650922283,17.38197424892704,0.0007534824940495961,29.613733905579398,0.003868098777751361,27.682403433476395,0.00199839306974974,25.965665236051503,0.004054054054054054,16.99570815450644,0.005912162162162161,8.583690987124463,0.008614864864864864,2.9184549356223175,0.019087837837837837,1.1330472103004292,0.03642799345997635,0.9991416309012875};
        envelope = new SynthEnvelope( context, envelopeData);
        envelopeData=null;
        envelope.setSustainLoop(-1,-1);
        envelope.setReleaseLoop(-1,-1);
// </envelope>
    // connect unit's ports to distributors and ports
        envAmp.rate.set(0, 1.0);
        envAmp.output.connect( pinkNse.amplitude );
        // frequency is envFreq's amplitude, not an oscillator rate, so the cutoff is the
        // envelope's current value times frequency; a point of 10 at the default 130.81 gives
        // about 1308 Hz, within the 0 to 4000 range set below.
        this.addPort( frequency=envFreq.amplitude, "frequency" );
        frequency.setup( 0.0, 130.8131584, 4000.0 );

        this.addPort( output=lowPass1.output, "output" );

        this.addPort( amplitude=envAmp.amplitude, "amplitude" );
        amplitude.setup( 0.0, 0.50, 1.0 );

// Filter_LowPass lowPass1
        lowPass1.Q.set(0, 50.0);

        lowPass1.amplitude.set(0, 1.0);

        pinkNse.output.connect( lowPass1.input );

// EnvelopePlayer envFreq
        envFreq.rate.set(0, 1.0);
        envFreq.output.connect( lowPass1.frequency );
    }
    public void setStage( int time, int stage )
    {
        switch( stage )
        {
        case 0: // attack
            envAmp.envelopePort.clear( time );
            // Clearing first drops anything still queued, so each hit restarts misc0 from its
            // first frame; queueOn on envFreq likewise restarts envelope.
            envAmp.envelopePort.queue( time, misc0, 0, misc0.getNumFrames(), 16 );
            envFreq.envelopePort.clear( time );
            envFreq.envelopePort.queueOn( time, envelope );
            this.start( time );
            break;
        case 1: // release
            envAmp.envelopePort.queueOff( time, misc0, true );
            envFreq.envelopePort.queueOff( time, envelope );
            break;
        }
    }
}
