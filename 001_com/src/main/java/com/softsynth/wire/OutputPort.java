package com.softsynth.wire;

import com.softsynth.util.IndentingWriter;

import java.io.IOException;

/**
 * Module that exports an output port from the patch.
 */
class OutputPort extends ExternalPortModule {

	public OutputPort () {
	}

	public void setupJacks() {
		portJack = new OutputPortJack(this, "input");
		addJackCanvas(portJack);

		// The exported jack is built from portJack, so portJack must exist first.
		addJackToPatch();

		setName(getName());
	}

	WireJack getJack (String name, int partIndex) {
		// The requested name is ignored; every lookup resolves to the single "input" jack.
		return super.getJack("input", partIndex);
	}

	public void addJackToPatch () {
		/* Create WireJack for connecting on this module to global JSyn stuff. */
		OutputSynthWireJack jack = new OutputSynthWireJack(patch, getName(),
								   portJack.getSynthPort());
		exportedJack = jack;
		patch.addJackCanvas(jack);
	}

	public void generateSource (IndentingWriter out, int phase) throws IOException {
		SynthWireJack connected = (SynthWireJack) portJack.getConnected(0);
		// An unconnected port produces no source at all.
		if(connected == null) {
			return;
		}
		String name = getName();
		
		switch(phase) {
		case Wire.PHASE_DECLARE:
			// The declare phase declares a field for every name except "output". The connect phase
			// registers the port, and other phases write nothing.
			if( !name.equals("output") ) {
				out.println("public SynthOutput " + name + ";");
			}
			break;
		case Wire.PHASE_CONNECT:
			out.println("addPort( " + name + " = " + connected.getSourceName()
				+ ", \"" + name + "\" );");
		}
	}
}
