/*
 * Prints Synth.getFramesPerTick() when started, without starting the engine; alive() only prints a
 * message.
 */
package QuaveTia;

import com.softsynth.jsyn.Synth;

import java.applet.Applet;

public class TJ_TestLink extends Applet
{
	public TJ_TestLink()
	{
	}
	public void start()
	{
		int i = Synth.getFramesPerTick();
		System.out.println("getFramesPerTick = "+i);
	}

	public void alive()
	{
		System.out.println("TJ_TestLink is alive!");
	}
}
