/* Plain stand-in for the engine's MultiplyAdd (new API): its inputA, inputB, inputC and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class MultiplyAdd extends UnitBinaryOperator {
    public UnitInputPort inputC;

    public MultiplyAdd() {
        addPort(inputC = new UnitInputPort("inputC"));
    }
}
