/* Plain stand-in for the engine's WhiteNoise (new API): its amplitude and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class WhiteNoise extends UnitGenerator {
    public UnitInputPort amplitude;
    public UnitOutputPort output;

    public WhiteNoise() {
        addPort(amplitude = new UnitInputPort("amplitude", 1.0));
        addPort(output = new UnitOutputPort("output"));
    }
}
