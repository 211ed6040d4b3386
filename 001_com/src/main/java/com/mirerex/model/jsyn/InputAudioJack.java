/*
 * Binds a double-valued input jack to one part of a JSyn UnitInputPort. The constructor copies the
 * port's range and value into the jack, and a listener writes range-model edits back to the port
 * part. Connecting or disconnecting an OutputAudioJack also connects or disconnects the underlying
 * JSyn ports. Export writes a set call for each unconnected part, naming the port by reflecting
 * over the unit's public fields.
 */
package com.mirerex.model.jsyn;

import com.jsyn.ports.UnitInputPort;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.ports.UnitPort;
import com.jsyn.unitgen.UnitGenerator;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.MirerexModule;

import java.awt.Color;
import java.lang.reflect.Field;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class InputAudioJack extends InputDoubleJack implements AudioJack
{
	private UnitInputPort mPort;
	private int mPartIndex;
	private static Color JACK_COLOR = new Color( 200,
			255, 200 );

	/**
	 * The result becomes the third argument to the InputDoubleJack constructor; prefix matching
	 * means "frequency2" counts while "phase" does not.
	 */
	private static boolean isNameExponential(String name)
	{
		return name.startsWith( "gain" ) || name.startsWith( "amplitude" )
				|| name.startsWith( "frequency" ) || name.startsWith( "time" )
				|| name.startsWith( "delay" ) || name.startsWith("attack")
				|| name.startsWith("hold") || name.startsWith("decay")
				|| name.startsWith("release");
				
	}

	public InputAudioJack(MirerexModule module, String fieldName, UnitInputPort port,
			int partIndex) {
		super( module, fieldName, isNameExponential(fieldName) );
		setHelp("generic JSyn port");
		mPort = port;
		mPartIndex = partIndex;
		// mPort must be assigned first, because these overrides write to the port.
		setMin(port.getMinimum());
		setMax(port.getMaximum());
		setValue(port.getValue());
		// Range-model changes go to the port part named by mPartIndex at the time of the change,
		// so setPartIndex redirects later edits.
		getDoubleRangeModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				mPort.set(mPartIndex, getDoubleRangeModel().getValue());
			}
		});
	}

	public Color getColor() {
		return JACK_COLOR;
	}

	public UnitPort getSynthPort() {
		return mPort;
	}

	public void setUnitInputPort(UnitInputPort port) {
		mPort = port;
	}

	public UnitInputPort getUnitInputPort() {
		return mPort;
	}

	public void setPartIndex(int partIndex) {
		mPartIndex = partIndex;
		// Calls the superclass setValue, which skips the override's direct port write, so the jack
		// shows the newly selected part's stored value.
		super.setValue(mPort.getValue(partIndex));
	}

	public int getPartIndex() {
		return mPartIndex;
	}

	@Override
	public String getValueText() {
		return "" + mPort.getValue(mPartIndex);
	}

	// Handle editing connections.
	@Override
	public void removeConnection( Jack other )
	{
		super.removeConnection(other);
		// Only OutputAudioJack sources have a JSyn link to undo; the part indices of both sides
		// select which link is removed.
		if (other instanceof OutputAudioJack) {
			OutputAudioJack otherAudioJack = (OutputAudioJack) other;
			UnitOutputPort otherUnitBlockPort = otherAudioJack.getSynthPort();
			otherUnitBlockPort.disconnect(otherAudioJack.getPartIndex(),
					(UnitInputPort) getSynthPort(), mPartIndex);
		}
	}

	@Override
	public void addConnection(Jack other) {
		super.addConnection( other);
		if (other instanceof AudioJack) {
			AudioJack source = (AudioJack) other;
			UnitInputPort thisInput = mPort;
			// Only a source whose synth port is a UnitOutputPort can be wired in JSyn; any other
			// AudioJack source ends in a RuntimeException.
			if (source.getSynthPort() instanceof UnitOutputPort) {
				((UnitOutputPort) source.getSynthPort()).connect( source
						.getPartIndex(), thisInput, getPartIndex() );
			} else {
				throw new RuntimeException("Cannot connect these together. UNIMPLEMENTED");
			}
		}
	}

	@Override
	public double getValue() {
		return mPort.get( mPartIndex );
	}

	@Override
	public void setValue(double value) {
		mPort.set(mPartIndex, value);
		super.setValue(value);
	}

	@Override
	public void setMin(double min) {
		mPort.setMinimum(min);
		super.setMin(min);
	}

	@Override
	public void setMax(double max) {
		mPort.setMaximum(max);
		super.setMax(max);
	}

	@Override
	public void exportJavaSource( MirerexExporter exporter, int phase )
	{
		switch( phase )
		{
		case MirerexExporter.PHASE_SETUP:
			// A connected part is driven by its source, so only unconnected parts get an initial
			// set call.
			boolean isConnected = mPort.isConnected( mPartIndex );
			IndentingWriter writer = exporter.getWriter();
			String thisName = getExportablePortName();
			if( !isConnected )
			{
				// Part 0 uses the one-argument set; other parts use set(part, value), e.g. set(2,
				// 440.0) for part 2 holding 440.
				if( mPartIndex == 0 )
				{
					writer.println( getModule().getExportName() + "."
							+ thisName + ".set"
							+ "(" + mPort.getValue( mPartIndex ) + ");" );
				} else
				{
					writer.println( getModule().getExportName() + "."
							+ thisName + ".set"
							+ "(" + mPartIndex + ", " + mPort.getValue( mPartIndex ) + ");" );
				}
			}
			break;
		}
	}

	String getExportablePortName() {
		return getExportablePortName( mPort );
	}

	static public String getExportablePortName( UnitPort port )
	{
		// The port's own name is the fallback when no public field of the unit references this
		// exact port object.
		String name = port.getName(); // In case all this fails we at least have the port name.
		UnitGenerator unit = port.getUnitGenerator();
		// Find the fields with equals ==
		// Search each field looking at it
		for( Field field : unit.getClass().getFields() )
		{
			try
			{
				Object unitField = field.get( unit );
				if( (unitField != null) && (unitField instanceof UnitPort) )
				{
					UnitPort somePort = (UnitPort) unitField;
					if( somePort == port )
					{
						name = field.getName();
						break;
					}
				}
			} catch( IllegalArgumentException e )
			{
				e.printStackTrace();
			} catch( IllegalAccessException e )
			{
				e.printStackTrace();
			}
		}
		return name;
	}

	String getPortName()
	{
		return mPort.getName();
	}

}
