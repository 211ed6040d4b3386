/*
 * Sets an ExponentialLag's input to 0.3 and its halfLife to 0.7. Prints what get() returns right
 * after each set, to show whether it reports the stored value.
 */
package QuaveTia;

import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.Synth;

public class TJ_SetGet
{
	public static void main(String[] args)
	{
		Synth.startEngine(0);
		ExponentialLag lag = new ExponentialLag();
		double value = 0.3;
		lag.input.set(value);
		System.out.println("Lag input set to " + value + ", get() returns " + lag.input.get());
		
		value = 0.7;
		lag.halfLife.set(value);
		System.out.println("Lag halfLife set to "+value+", get() returns " + lag.halfLife.get());
		
		Synth.stopEngine();
	}
}
