/* Plain stand-in for the engine's Compare (new API): its inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class Compare extends UnitBinaryOperator {
}
