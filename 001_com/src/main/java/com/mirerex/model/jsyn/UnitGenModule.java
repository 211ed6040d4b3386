package com.mirerex.model.jsyn;

import com.jsyn.unitgen.UnitGate;
import com.jsyn.unitgen.UnitGenerator;
import com.softsynth.util.IndentingWriter;
import com.mirerex.model.MirerexExporter;
import com.mirerex.plugin.MirerexModule;

/**
 * Wrapper for JSyn UnitGenerators.
 */
public class UnitGenModule extends MirerexModule
{
	/** UnitGen that does the actual work. */
	protected UnitGenerator ugen;

	public UnitGenModule()
	{
		super();
	}

	public void setup(UnitGenerator sound)
	{
		this.ugen = sound;
	}

	public UnitGenModule(String help)
	{
		super(help);
	}

	public UnitGenerator getSound()
	{
		return ugen;
	}

	// ------------------------------------------------------------------
	// Export stuff
	// ------------------------------------------------------------------
	public boolean isExportable()
	{
		return true;
	}

	public void exportJavaSource(MirerexExporter exporter, int phase)
	{
		super.exportJavaSource(exporter, phase);

		String className = getExportedClassName(); // local name
		IndentingWriter writer = exporter.getWriter();
		switch (phase)
		{

		// add classes
		case MirerexExporter.PHASE_INIT:
			// PHASE_INIT registers the unit generator's class with the exporter; PHASE_DECLARE
			// declares a field of that class's simple name.
			exporter.addClass(ugen.getClass());
			break;

		// declare
		case MirerexExporter.PHASE_DECLARE:
			writer.println(className + " " + getExportName() + ";");
			break;

		// construct
		case MirerexExporter.PHASE_CREATE:
			// The generated code both assigns the field and passes it to add(), so the unit is
			// built and registered in one statement.
			writer.println("add(" + getExportName() + " = new "
					+ className + "(" + exportConstructorArguments() + "));");
			break;

		// notes on
		case MirerexExporter.PHASE_NOTE_ON:
			// Only UnitGate units get on/off lines in the exported note handlers; other units
			// ignore note events.
			if (getSound() instanceof UnitGate)
			{
				writer.println(getExportName() + ".input.on(timeStamp);");
			}
			break;

		// notes off
		case MirerexExporter.PHASE_NOTE_OFF:
			if (getSound() instanceof UnitGate)
			{
				writer.println(getExportName() + ".input.off(timeStamp);");
			}
			break;
		}
	}

	/** @return comma separated list of arguments for constructor. */
	public String exportConstructorArguments()
	{
		return "";
	}

	/** Return name of surrounding class. */
	public String getExportedClassName()
	{
		// Uses the simple class name, so the generated code relies on the class added in PHASE_INIT
		// being importable under that name.
		return ugen.getClass().getSimpleName();
	}

	String getTagName()
	{
		return "unit";
	}

    public void noteOn(double frequency, double amplitude)
    {
    	super.noteOn(frequency,amplitude);
    	
    	if( getSound() instanceof UnitGate )
    	{
			UnitGate unitGate = (UnitGate) getSound();
			// Gates fed by a connection are driven by that signal, so the note only toggles an
			// unconnected input.
			if( !unitGate.input.isConnected() ) unitGate.input.on();
    	}
    }
    
    public void noteOff()
    {
    	if( getSound() instanceof UnitGate )
    	{
			UnitGate unitGate = (UnitGate) getSound();
			if( !unitGate.input.isConnected() ) unitGate.input.off();
    	}
    
    	// Closes the gate before the base class's noteOff, which is the reverse of noteOn's order.
    	super.noteOff();
    }
}
