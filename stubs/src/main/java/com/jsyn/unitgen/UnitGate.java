/* Plain stand-in for the engine's UnitGate (new API): a unit triggered by a gate input. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitGatePort;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public abstract class UnitGate extends UnitGenerator {
    public UnitGatePort input;
    public UnitInputPort amplitude;
    public UnitOutputPort output;

    protected UnitGate() {
        addPort(input = new UnitGatePort("input"));
    }

    /** Adds the amplitude and output ports after the unit's own time ports. */
    protected void addAmplitudeAndOutput() {
        addPort(amplitude = new UnitInputPort("amplitude", 1.0));
        addPort(output = new UnitOutputPort("output"));
    }
}
