/* Plain stand-in for the engine's PulseOscillatorBL (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class PulseOscillatorBL extends UnitOscillator {
}
