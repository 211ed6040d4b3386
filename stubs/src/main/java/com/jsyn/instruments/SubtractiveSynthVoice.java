/* Plain stand-in for the engine's SubtractiveSynthVoice (new API): a saw through a low-pass filter
 * with a cutoff, shaped by an envelope; noteOn sets frequency and amplitude and opens the gate. */
package com.jsyn.instruments;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.FilterLowPass;
import com.jsyn.unitgen.SawtoothOscillatorBL;

public class SubtractiveSynthVoice extends EnvelopeVoice {
    public UnitInputPort frequency;
    public UnitInputPort cutoff;

    public SubtractiveSynthVoice() {
        SawtoothOscillatorBL osc = new SawtoothOscillatorBL();
        FilterLowPass filter = new FilterLowPass();
        EnvelopeDAHDSR envelope = new EnvelopeDAHDSR();
        add(osc);
        add(filter);
        osc.output.connect(filter.input);
        filter.output.connect(envelope.amplitude);
        publish(envelope, frequency = osc.frequency, osc.amplitude);
        addPort(cutoff = filter.frequency, "cutoff");
    }
}
