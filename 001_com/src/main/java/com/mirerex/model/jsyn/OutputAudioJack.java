/*
 * Output jack that wraps one JSyn output port and a part index within it, so patch connections,
 * value display and exported source all refer to that part. It accepts only audio jacks as
 * partners, reads its displayed value from the port, and during the export connect phase writes
 * one connect() statement for each connected input whose module can be exported.
 */
package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitOutputPort;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.OutputJack;
import com.mirerex.plugin.MirerexModule;

import java.awt.Color;

public class OutputAudioJack extends OutputJack implements AudioJack {
	private UnitOutputPort port;
	/**
	 * Defaults to 0, the first part of the port, until setPartIndex is called.
	 */
	private int partIndex;
	private static Color SIGNAL_COLOR = new Color( 0, 200, 0 );
	private static Color JACK_COLOR = new Color( 200, 255, 200 );

	/**
	 * This constructor leaves the port null until setSynthPort supplies it.
	 */
	public OutputAudioJack( MirerexModule owner, String name, String info ) {
		super( owner, name, info );
	}

	/**
	 * Wrapper class for JSyn Ports
	 * This provides a single JSyn output port that can be connected to multiple JSyn input ports.
	 */
	public OutputAudioJack( MirerexModule owner, String name, UnitOutputPort port ) {
		this( owner, name, "generic JSyn jack" );
		this.port = port;
	}

	public Color getColor() {
		return JACK_COLOR;
	}

	public Color getSignalColor() {
		return SIGNAL_COLOR;
	}

	public void setPartIndex( int partID ) {
		this.partIndex = partID;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public UnitOutputPort getSynthPort() {
		return port;
	}

	public void setSynthPort( UnitOutputPort port ) {
		this.port = port;
	}

	public boolean willAccept( Jack output ) {
		// Non-audio jacks are rejected before the base class applies its own checks.
		if( !( output instanceof AudioJack ) ) return false;
		return super.willAccept( output );
	}

	/**
	 * Return a string containing the current value of the Jack.
	 */
	public String getValueText() {
		return "" + port.get( partIndex );
	}

	@Override
	public void exportJavaSource( MirerexExporter exporter, int phase ) {
		// The base class export runs first, so its output for each phase comes before anything
		// written here.
		super.exportJavaSource(exporter, phase);
		IndentingWriter w = exporter.getWriter();
		String srcName;
		switch (phase) {
		// PHASE_CONNECT of the export writes the connect() calls; connections to modules that cannot
		// be exported are skipped.
		case MirerexExporter.PHASE_CONNECT:
			for(int i=0; i<getConnectedCount(); i++) {
				Jack inputJack = getConnected(i);
				// The cast relies on every jack connected to this output being an InputAudioJack.
				InputAudioJack input = (InputAudioJack) inputJack;
				MirerexModule connectedModule = inputJack.getModule();
				if( !connectedModule.isExportable() ) continue;
				srcName = InputAudioJack.getExportablePortName( port );
				String dstName = input.getExportablePortName();
				// When both parts are 0 the short form is written; otherwise, for example,
				// osc.output part 0 to mixer.input part 2 gives "osc.output.connect(0,
				// mixer.input, 2);".
				if( getPartIndex()==0 && input.getPartIndex()==0 ) {
					w.println(getModule().getExportName()+"."+srcName+".connect("+
							inputJack.getModule().getExportName()+"."+dstName+");");
				} else {
					w.println(getModule().getExportName()+"."+srcName+".connect("+getPartIndex()+", "+
							inputJack.getModule().getExportName()+"."+dstName+", "+input.getPartIndex()+");");
				}
			}
			break;
		}
	}

	public String getPortName() {
		return port.getName();
	}
}
