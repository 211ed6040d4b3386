/* Plain stand-in for the engine's ImpulseOscillator (new API): an oscillator's ports; it computes no signal. */
package com.jsyn.unitgen;

public class ImpulseOscillator extends UnitOscillator {
}
