/* Plain stand-in for the engine's ExponentialRamp (new API): its input (the target), time and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class ExponentialRamp extends UnitFilter {
    public UnitInputPort time;

    public ExponentialRamp() {
        addPort(time = new UnitInputPort("time", 0.1));
    }
}
