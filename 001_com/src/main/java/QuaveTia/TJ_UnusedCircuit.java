/*
 * Creates a RingModBell with tracking on, without starting it or keeping a reference. Prints
 * before and after stopEngine() to show whether that call returns while the circuit exists.
 */
package QuaveTia;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthObject;
import com.softsynth.jsyn.circuits.RingModBell;

public class TJ_UnusedCircuit
{
	public static void main(String[] args)
	{
		Synth.startEngine( 0 );
		SynthObject.enableTracking( true );
		new RingModBell();
		
		System.out.println("Try to call stopEngine().");
		Synth.stopEngine();
		System.out.println("Returned from stopEngine().");
	}

}
