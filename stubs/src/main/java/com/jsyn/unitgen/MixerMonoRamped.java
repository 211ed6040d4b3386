/* Plain stand-in for the engine's MixerMonoRamped (new API): a mono mixer's ports; it computes no signal. */
package com.jsyn.unitgen;

public class MixerMonoRamped extends MixerMono {
    public MixerMonoRamped(int numInputs) {
        super(numInputs);
    }
}
