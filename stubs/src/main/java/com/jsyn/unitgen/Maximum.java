/* Plain stand-in for the engine's Maximum (new API): its inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class Maximum extends UnitBinaryOperator {
}
