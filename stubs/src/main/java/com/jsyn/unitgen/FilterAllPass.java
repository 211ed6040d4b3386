/* Plain stand-in for the engine's FilterAllPass (new API): its input, frequency, Q and output ports; it computes no signal. */
package com.jsyn.unitgen;

public class FilterAllPass extends TunedFilter {
}
