/* Plain stand-in for the engine's UnitOutputPort (new API): holds what was last put there (0 at
 * first, no signal is computed) and records its connections on both ends. */
package com.jsyn.ports;

import com.jsyn.unitgen.UnitSink;

import java.util.ArrayList;
import java.util.List;

/**
 * Connections are only recorded at both ends. getValue stays 0 unless a caller writes into the
 * array that getValues returns. In JSyn, by contrast, the output carries what its unit generator
 * last computed.
 */
public class UnitOutputPort extends UnitPort {
    private final double[] values;
    private final List<Connection> connections = new ArrayList<>();

    static final class Connection {
        final UnitOutputPort output;
        final int outputPart;
        final UnitInputPort input;
        final int inputPart;

        Connection(UnitOutputPort output, int outputPart, UnitInputPort input, int inputPart) {
            this.output = output;
            this.outputPart = outputPart;
            this.input = input;
            this.inputPart = inputPart;
        }
    }

    public UnitOutputPort(int numParts, String name) {
        super(numParts, name);
        values = new double[numParts];
    }

    public UnitOutputPort(String name) {
        this(1, name);
    }

    public void connect(int part, UnitInputPort input, int inputPart) {
        Connection c = new Connection(this, part, input, inputPart);
        connections.add(c);
        input.connections.add(c);
    }

    public void connect(UnitInputPort input) {
        connect(0, input, 0);
    }

    public void connect(UnitSink sink) {
        connect(sink.getInput());
    }

    public void disconnect(int part, UnitInputPort input, int inputPart) {
        for (Connection c : new ArrayList<>(connections)) {
            if (c.outputPart == part && c.input == input && c.inputPart == inputPart) {
                connections.remove(c);
                input.connections.remove(c);
            }
        }
    }

    public double get(int part) {
        return values[part];
    }

    public double getValue() {
        return values[0];
    }

    public double[] getValues() {
        return values;
    }
}
