/* Plain stand-in for the engine's Select (new API): its inputA, inputB, select and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class Select extends UnitBinaryOperator {
    public UnitInputPort select;

    public Select() {
        addPort(select = new UnitInputPort("select"));
    }
}
