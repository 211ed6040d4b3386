/* Plain stand-in for the engine's PowerOfTwo (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class PowerOfTwo extends UnitFilter {
}
