/* Plain stand-in for the engine's PhaseShifter (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class PhaseShifter extends UnitFilter {
}
