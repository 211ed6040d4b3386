/* Plain stand-in for the engine's Divide (new API): its inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class Divide extends UnitBinaryOperator {
}
