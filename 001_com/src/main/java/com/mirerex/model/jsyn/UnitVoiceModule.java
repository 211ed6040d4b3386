package com.mirerex.model.jsyn;

import com.softsynth.util.IndentingWriter;
import com.softsynth.wire.AlertUser;
import com.mirerex.model.MirerexExporter;
import com.mirerex.model.core.PatchModule;
import com.mirerex.plugin.InputActionJack;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.PatchMessage;
import com.mirerex.plugin.PatchMessageDouble;
import com.mirerex.plugin.MirerexModule;

/**
 * A voice can contain other modules.
 */
public class UnitVoiceModule extends PatchModule
{
	public static final String NAME_FREQUENCY = "frequency";
	public static final String NAME_AMPLITUDE = "amplitude";
	public static final String NAME_OUTPUT = "output";

	public UnitVoiceModule()
	{
		super();

		/** Turn on using value. */
		new InputActionJack(this, "on", "note on using message value or \"frequency\" jack value as frequency")
		{
			public void execute(PatchMessage msg)
			{
				double frequency;
				if (msg instanceof PatchMessageDouble)
				{
					frequency = ((PatchMessageDouble) msg).getValue();
				}
				else
				{
					// A message without a double value falls back to the frequency jack, or 440.0
					// when that jack is absent.
					frequency = getFrequency();
				}

				double amplitude = getAmplitude();

				noteOn(frequency, amplitude);
			}

			public void execute()
			{
				double frequency = getFrequency();
				double amplitude = getAmplitude();
				noteOn(frequency, amplitude);
			}
		};

		/** Turn off. */
		new InputActionJack(this, "off", "turn note off")
		{
			public void execute()
			{
				noteOff();
			}
		};

	}

	/**
	 * Get frequency stored in optional input jack. 440.0, if not present.
	 */
	private double getFrequency()
	{
		double frequency = 440.0;
		// Assumes any jack named "frequency" is an InputDoubleJack; any other jack type with that
		// name throws ClassCastException.
		InputDoubleJack freqJack = (InputDoubleJack) getJackByName(NAME_FREQUENCY);
		if (freqJack != null)
		{
			frequency = freqJack.getValue();
		}
		return frequency;
	}

	private double getAmplitude()
	{
		// Default amplitude when no "amplitude" jack exists.
		double amplitude = 1.0;
		InputDoubleJack ampJack = (InputDoubleJack) getJackByName(NAME_AMPLITUDE);
		if (ampJack != null)
		{
			amplitude = ampJack.getValue();
		}
		return amplitude;
	}

	/** Execute a note on all modules. */
	public void noteOn(double frequency, double amplitude)
	{
		// Forwards to every contained module in getModules() order; nested voices recurse through
		// their own noteOn.
		for (MirerexModule module : getModules())
		{
			module.noteOn(frequency, amplitude);
		}
	}

	/** Execute a note off on all modules. */
	public void noteOff()
	{
		for (MirerexModule module : getModules())
		{
			module.noteOff();
		}
	}

	// ------------------------------------------------------------------
	// Export stuff
	// ------------------------------------------------------------------
	/** Return name of surrounding class. */
	public String getExportedClassName()
	{
		return exportedClassName;
	}

	private void createUniqueClassName(MirerexExporter exporter)
	{
		// Example: a voice named "bass" becomes "InnerBass" before the exporter makes it unique.
		// An empty name throws from charAt(0).
		String uniqueName = ("Inner" + Character.toUpperCase(getName().charAt(0)) + getName().substring(1));
		exportedClassName = exporter.makeClassNameUnique(uniqueName);
	}

	public boolean isExportable()
	{
		return true;
	}

	public void exportJavaSource(MirerexExporter exporter, int phase)
	{
		super.exportJavaSource(exporter, phase);

		IndentingWriter writer = exporter.getWriter();
		switch (phase)
		{

		// add classes
		case MirerexExporter.PHASE_INIT:
			// The class name must be made in PHASE_INIT, because PHASE_DECLARE to PHASE_CREATE read
			// exportedClassName and it is null until then.
			createUniqueClassName(exporter);
			// Nested modules name their classes too, so the file imports what they use.
			for (MirerexModule module : getModules())
				module.exportJavaSource(exporter, phase);
			break;

		// declare
		case MirerexExporter.PHASE_DECLARE:
			writer.println(getExportedClassName() + " " + getExportName() + ";");
			break;

		// write body of the inner class
		case MirerexExporter.PHASE_INNER:
			// Writes the nested class body for this voice's own modules.
			exporter.export(this);
			break;

		// construct
		case MirerexExporter.PHASE_CREATE:
			writer.println("add(" + getExportName() + " = new " + getExportedClassName() + "());");
			break;

		// notes on
		case MirerexExporter.PHASE_NOTE_ON:
			// The exported voice class is expected to provide noteOn(frequency, amplitude,
			// timeStamp) and noteOff(timeStamp).
			writer.println(getExportName() + ".noteOn(frequency, amplitude, timeStamp);");
			break;

		// notes off
		case MirerexExporter.PHASE_NOTE_OFF:
			writer.println(getExportName() + ".noteOff(timeStamp);");
			break;
		}
	}

	/** At the very least, there must be an output port. */
	public boolean validateExport()
	{
		boolean ok = true;
		// Only the output jack is required; frequency and amplitude fall back to defaults.
		Jack jack = getJackByName(NAME_OUTPUT);
		if (jack == null)
		{
			AlertUser.showError("Voice is missing an output port!");
			ok = false;
		}
		return ok;
	}

	private String exportedClassName;

}
