/* Plain stand-in for the engine's SawtoothOscillator (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SawtoothOscillator extends UnitOscillator {
}
