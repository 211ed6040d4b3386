/* Plain stand-in for the engine's SawtoothOscillatorDPW (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class SawtoothOscillatorDPW extends UnitOscillator {
}
