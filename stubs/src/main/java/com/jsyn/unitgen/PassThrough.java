/* Plain stand-in for the engine's PassThrough (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;

public class PassThrough extends UnitFilter implements UnitSink {
    public UnitInputPort getInput() {
        return input;
    }

    public UnitOutputPort getOutput() {
        return output;
    }
}
