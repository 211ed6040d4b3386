/* Plain stand-in for the engine's UnitSink (new API): a unit that takes a signal on one input. */
package com.jsyn.unitgen;

import com.jsyn.ports.UnitInputPort;

public interface UnitSink {
    UnitInputPort getInput();
}
