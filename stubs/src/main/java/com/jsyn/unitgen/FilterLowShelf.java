/* Plain stand-in for the engine's FilterLowShelf (new API): its input, frequency, Q, gain and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class FilterLowShelf extends TunedFilter {
    public UnitInputPort gain;

    public FilterLowShelf() {
        addPort(gain = new UnitInputPort("gain", 1.0));
    }
}
