/* Plain stand-in for the engine's UnitVoice (new API): a voice that a caller plays with notes. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitOutputPort;
import com.softsynth.shared.time.TimeStamp;

public interface UnitVoice {
    void noteOn(double frequency, double amplitude, TimeStamp timeStamp);

    void noteOff(TimeStamp timeStamp);

    UnitOutputPort getOutput();
}
