/* Part of the plain stand-in for the engine's instruments (new API): a circuit voice that noteOn
 * sets (frequency, when it has one, and amplitude) and whose envelope gate opens and closes. */
package com.jsyn.instruments;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.UnitGate;
import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

abstract class EnvelopeVoice extends Circuit implements UnitVoice {
    public UnitInputPort amplitude;
    public UnitOutputPort output;
    UnitInputPort pitch;
    UnitGate envelope;

    /** Publishes the voice's ports, with output taken from the envelope. */
    void publish(UnitGate envelope, UnitInputPort frequency, UnitInputPort amplitude) {
        add(this.envelope = envelope);
        if ((pitch = frequency) != null) {
            addPort(frequency, "frequency");
        }
        addPort(this.amplitude = amplitude, "amplitude");
        addPort(output = envelope.output, "output");
    }

    public void noteOn(double frequency, double amplitude, TimeStamp timeStamp) {
        if (pitch != null) {
            pitch.set(frequency, timeStamp);
        }
        this.amplitude.set(amplitude, timeStamp);
        envelope.input.on(timeStamp);
    }

    public void noteOff(TimeStamp timeStamp) {
        envelope.input.off(timeStamp);
    }

    public UnitOutputPort getOutput() {
        return output;
    }
}
