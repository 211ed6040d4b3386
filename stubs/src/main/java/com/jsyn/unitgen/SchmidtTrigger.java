/* Plain stand-in for the engine's SchmidtTrigger (new API): its input and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class SchmidtTrigger extends UnitFilter {
}
