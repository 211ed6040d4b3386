/*
 * Wraps a JSyn PassThrough that is added to the shared synthesizer and set as this module's sound,
 * giving the patch a tie point.
 */
package com.mirerex.model.jsyn;

import com.jsyn.Synthesizer;
import com.jsyn.unitgen.PassThrough;

/** Add a PassThrough UnitGenerator */
public class UnitPortModule extends UnitGenModule
{
	protected PassThrough tiePoint;

	public UnitPortModule()
	{
		super();
		init();
	}

	public UnitPortModule(String help)
	{
		super(help);
		init();
	}

	private void init()
	{
		Synthesizer synth = JSynBundle.getSynthesizer();
		synth.add(tiePoint = new PassThrough());
		setup( tiePoint );
	}

	public String getExportName()
	{
		// The suffix keeps the exported field name apart from the module's base export name.
		return super.getExportName() + "PassThrough";
	}

}
