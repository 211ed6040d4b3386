/* Plain stand-in for the engine's UnitGenerator (new API): keeps its ports and a started flag; it
 * computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitPort;

import java.util.ArrayList;
import java.util.List;

public abstract class UnitGenerator {
    private final List<UnitPort> ports = new ArrayList<>();
    private boolean started;

    protected void addPort(UnitPort port) {
        if (port.getUnitGenerator() == null) {
            port.setUnitGenerator(this);
        }
        ports.add(port);
    }

    protected void addPort(UnitPort port, String name) {
        port.setName(name);
        addPort(port);
    }

    public List<UnitPort> getPorts() {
        return ports;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
