/* Plain stand-in for the engine's PulseOscillator (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class PulseOscillator extends UnitOscillator {
}
