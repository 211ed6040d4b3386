/* Plain stand-in for the engine's WaveShapingVoice (new API): a sine scaled by a range (brightness)
 * and shaped by an envelope; noteOn sets frequency and amplitude and opens the gate. */
package com.jsyn.instruments;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.unitgen.EnvelopeDAHDSR;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.SineOscillator;

public class WaveShapingVoice extends EnvelopeVoice {
    public UnitInputPort frequency;
    public UnitInputPort range;
    private final EnvelopeDAHDSR shape = new EnvelopeDAHDSR();

    public WaveShapingVoice() {
        SineOscillator osc = new SineOscillator();
        Multiply shaper = new Multiply();
        add(osc);
        add(shaper);
        osc.output.connect(shaper.inputA);
        shaper.output.connect(shape.amplitude);
        publish(shape, frequency = osc.frequency, osc.amplitude);
        addPort(range = shaper.inputB, "range");
    }

    /** Preset 0 is a soft, slowly decaying tone; any other a brighter, shorter one. */
    public void usePreset(int presetIndex) {
        range.set(presetIndex == 0 ? 0.6 : 0.9);
        shape.attack.set(presetIndex == 0 ? 0.05 : 0.01);
        shape.release.set(presetIndex == 0 ? 0.5 : 0.2);
    }
}
