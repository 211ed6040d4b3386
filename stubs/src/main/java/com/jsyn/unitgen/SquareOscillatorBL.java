/* Plain stand-in for the engine's SquareOscillatorBL (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SquareOscillatorBL extends UnitOscillator {
}
