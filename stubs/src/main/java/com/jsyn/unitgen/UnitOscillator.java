/* Plain stand-in for the engine's UnitOscillator (new API): an oscillator's frequency, amplitude and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public abstract class UnitOscillator extends UnitGenerator {
    public UnitInputPort frequency;
    public UnitInputPort amplitude;
    public UnitOutputPort output;

    protected UnitOscillator() {
        addPort(frequency = new UnitInputPort("frequency", 440.0));
        addPort(amplitude = new UnitInputPort("amplitude", 1.0));
        addPort(output = new UnitOutputPort("output"));
    }
}
