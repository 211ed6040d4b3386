/* Plain stand-in for the engine's Subtract (new API): its inputA, inputB and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class Subtract extends UnitBinaryOperator {
}
