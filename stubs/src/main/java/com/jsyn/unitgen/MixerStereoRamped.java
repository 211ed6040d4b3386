/* Plain stand-in for the engine's MixerStereoRamped (new API): a mixer's ports, a pan for each channel and a stereo output; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class MixerStereoRamped extends MixerMono {
    public UnitInputPort pan;

    public MixerStereoRamped(int numInputs) {
        super(numInputs, 2);
        addPort(pan = new UnitInputPort(numInputs, "pan", 0.0));
    }
}
