/* Plain stand-in for the engine's LineOut (new API): a stereo input; it plays nothing; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public class LineOut extends UnitGenerator implements UnitSink {
    public UnitInputPort input;

    public LineOut() {
        addPort(input = new UnitInputPort(2, "input", 0.0));
    }

    public UnitInputPort getInput() {
        return input;
    }
}
