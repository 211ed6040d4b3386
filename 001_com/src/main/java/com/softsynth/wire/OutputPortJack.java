package com.softsynth.wire;

import com.softsynth.jsyn.SynthDistributor;

/**
 * WireJack for the output jack of a OutputPort Module.
 * Creates its own JSyn distributor.
 *
 */
class OutputPortJack extends InputSynthWireJack {
	SynthDistributor distributor;

	public OutputPortJack ( Module owner, String label) {
		super( owner, label, new SynthDistributor( null, "OutputPortJackDistro", 7 ) );
		// This distributor is the synth port; getSourceName() gives the module name, so generated
		// code refers to it by that name.
		distributor = (SynthDistributor) getSynthPort();
		distributor.setup( 0.0, 0.5, 1.0 );
	}

	String getSourceName () {
		return getModule().getName();
	}
}
