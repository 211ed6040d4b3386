/* Plain stand-in for the engine's ImpulseOscillatorBL (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class ImpulseOscillatorBL extends UnitOscillator {
}
