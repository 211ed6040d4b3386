/* Plain stand-in for the engine's PeakFollower (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class PeakFollower extends UnitFilter {
}
