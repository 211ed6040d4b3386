/* Plain stand-in for the engine's UnitInputPort (new API): holds one value per part, a range and
 * its connections. A value given with a time takes effect at once. */
package com.jsyn.ports;

import com.softsynth.shared.time.TimeStamp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores values on the port and nothing else. A value set with a time stamp is applied at once and
 * the time is ignored, unlike JSyn, which queues the change to take effect at that time.
 */
public class UnitInputPort extends UnitPort {
    private final double[] values;
    private double minimum = 0.0;
    private double maximum = 1.0;
    final List<UnitOutputPort.Connection> connections = new ArrayList<>();

    public UnitInputPort(int numParts, String name, double value) {
        super(numParts, name);
        values = new double[numParts];
        java.util.Arrays.fill(values, value);
    }

    public UnitInputPort(String name, double value) {
        this(1, name, value);
    }

    public UnitInputPort(String name) {
        this(1, name, 0.0);
    }

    public void set(double value) {
        set(0, value);
    }

    public void set(int part, double value) {
        values[part] = value;
    }

    public void set(double value, TimeStamp timeStamp) {
        set(0, value);
    }

    public void set(int part, double value, TimeStamp timeStamp) {
        set(part, value);
    }

    public double get(int part) {
        return values[part];
    }

    public double getValue() {
        return values[0];
    }

    public double getValue(int part) {
        return values[part];
    }

    public void setup(double minimum, double value, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        java.util.Arrays.fill(values, value);
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public boolean isConnected() {
        return !connections.isEmpty();
    }

    public boolean isConnected(int part) {
        for (UnitOutputPort.Connection c : connections) {
            if (c.inputPart == part) {
                return true;
            }
        }
        return false;
    }

    public void disconnectAll(int part) {
        for (UnitOutputPort.Connection c : new ArrayList<>(connections)) {
            if (c.inputPart == part) {
                c.output.disconnect(c.outputPart, this, part);
            }
        }
    }
}
