/* Plain stand-in for the engine's SquareOscillator (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SquareOscillator extends UnitOscillator {
}
