/* Plain stand-in for the engine's EdgeDetector (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class EdgeDetector extends UnitFilter {
}
