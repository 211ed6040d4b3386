/* Plain stand-in for the engine's LinearRamp (new API): its input (the target), time and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class LinearRamp extends UnitFilter {
    public UnitInputPort time;

    public LinearRamp() {
        addPort(time = new UnitInputPort("time", 0.1));
    }
}
