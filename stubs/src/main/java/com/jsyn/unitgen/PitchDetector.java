/* Plain stand-in for the engine's PitchDetector (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class PitchDetector extends UnitFilter {
}
