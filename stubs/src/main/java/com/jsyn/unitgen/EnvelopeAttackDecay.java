/* Plain stand-in for the engine's EnvelopeAttackDecay (new API): attack and decay settings and a
 * gate; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class EnvelopeAttackDecay extends UnitGate {
    public UnitInputPort attack;
    public UnitInputPort decay;

    public EnvelopeAttackDecay() {
        addPort(attack = new UnitInputPort("attack", 0.1));
        addPort(decay = new UnitInputPort("decay", 0.2));
        addAmplitudeAndOutput();
    }
}
