/* Plain stand-in for the engine's UnitGatePort (new API): a gate input, 1.0 while on, 0.0 when off. */
package com.jsyn.ports;

import com.softsynth.shared.time.TimeStamp;

public class UnitGatePort extends UnitInputPort {
    public UnitGatePort(String name) {
        super(name);
    }

    public void on() {
        set(1.0);
    }

    public void off() {
        set(0.0);
    }

    public void on(TimeStamp timeStamp) {
        set(1.0, timeStamp);
    }

    public void off(TimeStamp timeStamp) {
        set(0.0, timeStamp);
    }
}
