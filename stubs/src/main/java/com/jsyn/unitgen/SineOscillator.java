/* Plain stand-in for the engine's SineOscillator (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SineOscillator extends UnitOscillator {
}
