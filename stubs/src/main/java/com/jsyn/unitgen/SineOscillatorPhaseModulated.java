/* Plain stand-in for the engine's SineOscillatorPhaseModulated (new API): an oscillator's ports and its phase modulation input; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class SineOscillatorPhaseModulated extends SineOscillator {
    public UnitInputPort modulation;

    public SineOscillatorPhaseModulated() {
        addPort(modulation = new UnitInputPort("modulation"));
    }
}
