/* Plain stand-in for the engine's UnitFilter (new API): a unit with one input and one output port; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public abstract class UnitFilter extends UnitGenerator {
    public UnitInputPort input;
    public UnitOutputPort output;

    protected UnitFilter() {
        addPort(input = new UnitInputPort("input"));
        addPort(output = new UnitOutputPort("output"));
    }
}
