/* Plain stand-in for the engine's AsymptoticRamp (new API): its input (the target), time and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class AsymptoticRamp extends UnitFilter {
    public UnitInputPort time;

    public AsymptoticRamp() {
        addPort(time = new UnitInputPort("time", 0.1));
    }
}
