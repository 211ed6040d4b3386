/* Plain stand-in for the engine's Latch (new API): its input, gate and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class Latch extends UnitFilter {
    public UnitInputPort gate;

    public Latch() {
        addPort(gate = new UnitInputPort("gate"));
    }
}
