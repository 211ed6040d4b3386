/* Plain stand-in for the engine's VariableRateMonoReader (new API): its data queue, rate, amplitude and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitDataQueuePort;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class VariableRateMonoReader extends UnitGenerator {
    public UnitDataQueuePort dataQueue;
    public UnitInputPort rate;
    public UnitInputPort amplitude;
    public UnitOutputPort output;

    public VariableRateMonoReader() {
        addPort(dataQueue = new UnitDataQueuePort("dataQueue"));
        addPort(rate = new UnitInputPort("rate", 1.0));
        addPort(amplitude = new UnitInputPort("amplitude", 1.0));
        addPort(output = new UnitOutputPort("output"));
    }
}
