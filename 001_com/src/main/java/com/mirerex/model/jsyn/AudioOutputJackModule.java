/*
 * Exposes a signal from inside a patch as an output of the parent patch. The module's own "input"
 * jack feeds the tie point. addedToPatch creates an output jack on the parent, named after this
 * module and tied to the tie point's output, and removedFromPatch removes that jack again. setName
 * keeps the jack's name in step with the module, and export writes a matching UnitOutputPort field
 * and addPort call.
 */
package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitOutputPort;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.core.PatchModule;
import com.mirerex.plugin.PatchMessage;

public class AudioOutputJackModule extends UnitPortModule
{
	OutputAudioJack output;
	private final InputAudioJack input = new InputAudioJack( this,
			"input", tiePoint.input, 0 );

	public AudioOutputJackModule() {
		input.setHelp( "send to parent" );
	}

	@Override
	public void setName(String name) {
		super.setName(name);
		// output stays null until addedToPatch has run.
		if (output!=null)
			output.setName(name);
	}

	@Override
	public void removedFromPatch() {
		getParent().removeJack( output );
		super.removedFromPatch();
	}

	@Override
	public void addedToPatch(PatchModule parent) {
		super.addedToPatch(parent);

		output = new OutputAudioJack( parent, getName(),
			"output from patch" );
		output.setSynthPort( tiePoint.output );
	}


	@Override
	public void kick() {
		 PatchMessage msg = input.getLastMessage();
		output.passMessage( msg );
	}

	@Override
	public void exportJavaSource(MirerexExporter exporter, int phase) {
		super.exportJavaSource(exporter, phase);

		IndentingWriter writer = exporter.getWriter();
		switch( phase )
		{
		case MirerexExporter.PHASE_INIT:
			exporter.addClass( UnitOutputPort.class );
			break;
		case MirerexExporter.PHASE_DECLARE:
			writer.println( "public UnitOutputPort " + output.getName() + ";" );
			break;
		case MirerexExporter.PHASE_CREATE:
			writer.println( "addPort( " + output.getName() + " = " + getExportName() + ".output"
							+ ", " + "\"" + output.getName() + "\"" + ");" );
			break;
		}
	}

}
