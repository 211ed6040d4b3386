/* Plain stand-in for the engine's TunedFilter (new API): a filter with frequency and Q settings; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public abstract class TunedFilter extends UnitFilter {
    public UnitInputPort frequency;
    public UnitInputPort Q;

    protected TunedFilter() {
        addPort(frequency = new UnitInputPort("frequency", 1000.0));
        addPort(Q = new UnitInputPort("Q", 1.0));
    }
}
