/* Plain stand-in for the engine's LatchZeroCrossing (new API): a latch's ports; it computes no signal. */
package com.jsyn.unitgen;

public class LatchZeroCrossing extends Latch {
}
