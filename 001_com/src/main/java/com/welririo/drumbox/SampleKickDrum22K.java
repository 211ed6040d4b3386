/*
 * Kick drum sound played from a WAV sample, with the static field letting every instance of this
 * class share one loaded copy.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthSample;

public class SampleKickDrum22K extends com.welririo.drumbox.SamplePlayerNote_16F1
{
    /**
     * Filled by the base-class loader and cleared by delete.
     */
    static SynthSample sample;

    public void setSample( SynthSample s) {
       sample = s;
    }


    public SynthSample getSample() {
        return sample;
    }

    public SampleKickDrum22K() {
        this(Synth.getSharedContext());
    }

    public SampleKickDrum22K(SynthContext synth) {
    	super(synth, "KickDrum");
    }

}
