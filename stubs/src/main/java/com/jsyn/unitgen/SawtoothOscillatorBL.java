/* Plain stand-in for the engine's SawtoothOscillatorBL (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SawtoothOscillatorBL extends UnitOscillator {
}
