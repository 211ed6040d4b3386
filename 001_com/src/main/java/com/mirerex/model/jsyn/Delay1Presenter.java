/*
 * Presents a delay unit by wrapping an InterpolatingDelay in a GenericUnitModule subclass with a
 * generic view. The constructor allocates the delay with the synthesizer's frame rate as its frame
 * count, which is one second of samples. In the setup phase the nested module writes the same
 * allocate call into exported source, so the generated code gets an equal buffer.
 */
package com.mirerex.model.jsyn;

import com.jsyn.unitgen.InterpolatingDelay;
import com.softsynth.util.IndentingWriter;
import com.mirerex.gui.patch.GenericModuleView;
import com.mirerex.model.MirerexExporter;
import com.mirerex.plugin.ModulePresenter;

public class Delay1Presenter extends ModulePresenter
{

	private Delay1UnitModule delayModule;
	private InterpolatingDelay delay;

	private static class Delay1UnitModule extends GenericUnitModule
	{

		@Override
		public void exportJavaSource(MirerexExporter exporter, int phase)
		{
			super.exportJavaSource(exporter, phase);
			IndentingWriter writer = exporter.getWriter();
			switch (phase)
			{
				case MirerexExporter.PHASE_SETUP:
					int rate = JSynBundle.getSynthesizer().getFrameRate();
					writer.println(getExportName() + ".allocate(" + rate + ");");
					break;

				default:
					break;
			}

		}

	}

	public Delay1Presenter() {
		super(new Delay1UnitModule());
		setView(new GenericModuleView(this));

		delayModule = (Delay1UnitModule) getModule();
		delayModule.setup(delay = new InterpolatingDelay());
		int rate = JSynBundle.getSynthesizer().getFrameRate();
		delay.allocate(rate);

	}

}
