/* Plain stand-in for the engine's FilterFourPoles (new API): its input, frequency, Q and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class FilterFourPoles extends TunedFilter {
}
