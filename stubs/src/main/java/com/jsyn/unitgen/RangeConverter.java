/* Plain stand-in for the engine's RangeConverter (new API): its input, min, max and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class RangeConverter extends UnitFilter {
    public UnitInputPort min;
    public UnitInputPort max;

    public RangeConverter() {
        addPort(min = new UnitInputPort("min", 0.0));
        addPort(max = new UnitInputPort("max", 1.0));
    }
}
