/* Plain stand-in for the engine's RedNoise (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class RedNoise extends UnitOscillator {
}
