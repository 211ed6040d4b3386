/* Plain stand-in for the engine's Minimum (new API): its inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class Minimum extends UnitBinaryOperator {
}
