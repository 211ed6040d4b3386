/* Plain stand-in for the engine's EnvelopeDAHDSR (new API): delay, attack, hold, decay, sustain and
 * release settings and a gate; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class EnvelopeDAHDSR extends UnitGate {
    public UnitInputPort delay;
    public UnitInputPort attack;
    public UnitInputPort hold;
    public UnitInputPort decay;
    public UnitInputPort sustain;
    public UnitInputPort release;

    public EnvelopeDAHDSR() {
        addPort(delay = new UnitInputPort("delay", 0.0));
        addPort(attack = new UnitInputPort("attack", 0.1));
        addPort(hold = new UnitInputPort("hold", 0.0));
        addPort(decay = new UnitInputPort("decay", 0.2));
        addPort(sustain = new UnitInputPort("sustain", 0.5));
        addPort(release = new UnitInputPort("release", 0.3));
        addAmplitudeAndOutput();
    }
}
