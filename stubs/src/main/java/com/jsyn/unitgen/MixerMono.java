/* Plain stand-in for the engine's MixerMono (new API): an input and a gain for each channel, an amplitude and a mono output; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class MixerMono extends UnitGenerator {
    public UnitInputPort input;
    public UnitInputPort gain;
    public UnitInputPort amplitude;
    public UnitOutputPort output;

    public MixerMono(int numInputs) {
        this(numInputs, 1);
    }

    protected MixerMono(int numInputs, int numOutputs) {
        addPort(input = new UnitInputPort(numInputs, "input", 0.0));
        addPort(gain = new UnitInputPort(numInputs, "gain", 1.0));
        addPort(amplitude = new UnitInputPort("amplitude", 1.0));
        addPort(output = new UnitOutputPort(numOutputs, "output"));
    }

    public int getNumOutputs() {
        return output.getNumParts();
    }
}
