/* Plain stand-in for the engine's UnitBinaryOperator (new API): a math unit with inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public abstract class UnitBinaryOperator extends UnitGenerator {
    public UnitInputPort inputA;
    public UnitInputPort inputB;
    public UnitOutputPort output;

    protected UnitBinaryOperator() {
        addPort(inputA = new UnitInputPort("inputA"));
        addPort(inputB = new UnitInputPort("inputB"));
        addPort(output = new UnitOutputPort("output"));
    }
}
