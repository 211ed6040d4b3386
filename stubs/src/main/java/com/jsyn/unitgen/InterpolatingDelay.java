/* Plain stand-in for the engine's InterpolatingDelay (new API): its input, delay (seconds) and output ports and its allocated length in frames; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class InterpolatingDelay extends UnitFilter {
    public UnitInputPort delay;
    private int numFrames;

    public InterpolatingDelay() {
        addPort(delay = new UnitInputPort("delay"));
    }

    public void allocate(int numFrames) {
        this.numFrames = numFrames;
    }
}
