package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitDataQueuePort;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.ports.UnitPort;
import com.jsyn.unitgen.UnitGenerator;

/**
 * A UnitGenerator wrapped in a module.
 */
public class GenericUnitModule extends UnitGenModule
{

	@Override
	public void setup(UnitGenerator sound) {
		super.setup(sound);
		// The unit joins the synthesizer before jacks are built from its ports.
		JSynBundle.getSynthesizer().add(sound);
		setupJacks();
		setHelp(sound.getClass().getName());
	}

	public void setupJacks() {
		// Inputs are scanned before outputs, so input jacks are created first.
		scanPortsMakeJacks(false);
		scanPortsMakeJacks(true);
	}

	/**
	 * @param doOutputs
	 *            If true, make output jacks, else make input jacks.
	 */
	private void scanPortsMakeJacks(boolean doOutputs) {
		// Look at each port
		for (UnitPort port : ugen.getPorts()) {
			AudioJack wjack = null;
			String fieldName = InputAudioJack.getExportablePortName(port);

			// Make a jack for each port part
			for (int j = 0; j < port.getNumParts(); j++) {
				// Give the jack a name.
				String jackName = fieldName;

				// Add a partIndex number to the name if more than one part is used.
				// Eg. "frequency2"
				if (port.getNumParts() > 1)
					jackName += j;

				// Ports matching neither direction leave wjack unchanged, so it can still refer to
				// the previous part's jack.
				if (!doOutputs && (port instanceof UnitInputPort))
					wjack = new InputAudioJack(this, jackName,
							(UnitInputPort) port, j);
				else if (doOutputs && (port instanceof UnitOutputPort))
					wjack = new OutputAudioJack(this, jackName,
							(UnitOutputPort) port);
				else if (!doOutputs && (port instanceof UnitDataQueuePort))
					wjack = new DataQueueInputJack(this, jackName,
							(UnitDataQueuePort) port);

				if (wjack != null)
					wjack.setPartIndex(j);
			}
		}
	}
}
