package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitInputPort;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.core.PatchModule;
import com.mirerex.plugin.CopyConnectionHandler;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.PatchMessage;

/**
 * Inside a patch, exposes an audio input on the parent patch and relays whatever arrives there to
 * this module's own output.
 */
public class AudioInputJackModule extends UnitPortModule
{
	private final OutputAudioJack output = new OutputAudioJack( this,
			"output", "signal from parent" );
	InputAudioJack input;

	public AudioInputJackModule() {
		output.setSynthPort( tiePoint.output );
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		if( input != null )
			input.setName(name);
	}

	@Override
	public void removedFromPatch() {
		// The input jack belongs to the parent, so it must be removed there before this module
		// detaches.
		getParent().removeJack( input );
		super.removedFromPatch();
	}

	@Override
	public void addedToPatch(PatchModule parent) {
		super.addedToPatch(parent);

		// The jack is made on the parent so it appears as a patch input; it exists only after this
		// module is added to a patch.
		input = new InputAudioJack(parent, getName(), tiePoint.input,
				0) {
			@Override
			public void passMessage(PatchMessage msg) {
				// Forwards first so jacks connected to this module see the message as well as the
				// tie point.
				output.passMessage( msg );
				super.passMessage(msg);
			}

			// The exported patch class names this port after the jack, not the tie point's field.
			@Override
			String getExportablePortName() {
				return getName();
			}
		};
		input.setHelp("input to patch");

		// Connections made to the output are copied onto the parent-side input jack.
		output.setConnectionHandler( new CopyConnectionHandler( input ) );

	}

	@Override
	public void exportJavaSource( MirerexExporter exporter, int phase )
	{
		super.exportJavaSource(exporter, phase);

		IndentingWriter writer = exporter.getWriter();
		switch (phase)
		{
		case MirerexExporter.PHASE_INIT:
			exporter.addClass(UnitInputPort.class);
			break;
		case MirerexExporter.PHASE_DECLARE:
			writer.println("public UnitInputPort " + input.getName() + ";");
			break;
		// PHASE_CREATE registers the tie point's input as a port of the exported unit under the
		// jack's name.
		case MirerexExporter.PHASE_CREATE:
			writer.println("addPort(" + input.getName() + " = "
					+ getExportName() + ".input" + ", " + "\"" + input.getName()
					+ "\"" + ");");
			break;
		case MirerexExporter.PHASE_SETUP:
			UnitInputPort inPort = input.getUnitInputPort();
			double min = inPort.getMinimum();
			double value = inPort.getValue();
			// keep the minimum at or below the current value
			if (min > value) {
				// The new bound always lies below the value whatever its sign; e.g. value 4 gives
				// min 2, value -4 gives min -8.
				min = value <= 0 ? 2 * value : 0.5 * value;
			}

			double max = inPort.getMaximum();
			// keep the maximum at or above the current value
			if (max < value) {
				// Mirrors the minimum rule: value 4 gives max 8, value -4 gives max -2.
				max = value <= 0 ? 0.5 * value : 2 * value;
			}

			writer.println(input.getName() +
					".setup(" +
					min +
					", " +
					value +
					", " +
					max +
					");");
			break;

		case MirerexExporter.PHASE_NOTE_ON:
			// Only jacks named frequency or amplitude, in any case, receive the note parameter in
			// the exported code.
			if ("frequency".equals(getName().toLowerCase()))
				writer.println("this.frequency.set(frequency, timeStamp);");
			else if ("amplitude".equals(getName().toLowerCase()))
				writer.println("this.amplitude.set(amplitude, timeStamp);");

			break;
		}
	}

	@Override
	public void noteOn(double frequency, double amplitude)
	{
		// pass the note parameter matching this jack's name to the input
		if ("frequency".equals(getName().toLowerCase()))
			input.setValue(frequency);
		else
			if ("amplitude".equals(getName().toLowerCase()))
				input.setValue(amplitude);
	}

	@Override
	public Jack[] getJacksToEdit()
	{
		return new Jack[]{ input };
	}

}
