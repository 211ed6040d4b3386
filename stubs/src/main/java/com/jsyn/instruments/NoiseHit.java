/* Plain stand-in for the engine's NoiseHit (new API): white noise through an attack-decay
 * envelope; noteOn sets the amplitude and triggers it. */
package com.jsyn.instruments;

import com.jsyn.unitgen.EnvelopeAttackDecay;
import com.jsyn.unitgen.WhiteNoise;

public class NoiseHit extends EnvelopeVoice {
    public NoiseHit() {
        WhiteNoise noise = new WhiteNoise();
        EnvelopeAttackDecay envelope = new EnvelopeAttackDecay();
        add(noise);
        noise.output.connect(envelope.amplitude);
        publish(envelope, null, noise.amplitude);
    }
}
