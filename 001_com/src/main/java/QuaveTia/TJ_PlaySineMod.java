/*
 * Plays a sine tone on both stereo channels while a sawtooth sweeps its pitch, for about seven
 * seconds. The sawtooth output is added to a fixed offset, and the sum drives the sine's frequency
 * port. All units are wired and given values, then started and left running. They are stopped
 * before the engine is stopped.
 */
package QuaveTia;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SawtoothOscillator;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;

public class TJ_PlaySineMod
{
	public static void main(String args[])
	{
		TJ_PlaySineMod app = new TJ_PlaySineMod();
		app.test();
		// Exits once test() returns, which ends the program even if other threads are still
		// running.
		System.exit(0);
	}

	public void test()
	{
		double freq; int i;

		try
		{
			System.out.println("Start synthesis engine.");
			Synth.startEngine(0);

			LineOut lineOut = new LineOut();
			SineOscillator osc1 = new SineOscillator();
			SawtoothOscillator lfo = new SawtoothOscillator();
			AddUnit adder = new AddUnit();

			osc1.output.connect(0, lineOut.input, 0 );
			osc1.output.connect(0, lineOut.input, 1 );

			osc1.amplitude.set(0.5);
			lfo.amplitude.set(300.0);
			lfo.frequency.set(2.0 );
			// With inputA at 500 and the sawtooth swinging up to 300 either side, the sine's
			// frequency runs between about 200 and 800 Hz, twice a second.
			adder.inputA.set(500.0 );

			lfo.output.connect( adder.inputB );
			adder.output.connect( osc1.frequency );

			adder.start();
			lfo.start();
			osc1.start();
			lineOut.start();

			System.out.println( "Sleep for awhile." );
			// Seven passes of getTickRate() ticks each, so each pass sleeps for one second and the
			// tone lasts about seven seconds.
			for( i=1; i<8; i++ )
			{
				freq =  i * 100.0;
				Synth.sleepForTicks( (int) Synth.getTickRate() );
			}

			lineOut.stop();
			adder.stop();
			osc1.stop();
			lfo.stop();

			System.out.println("Stop synthesis engine.");
			Synth.stopEngine();
		}
		catch (SynthException e)
		{
			System.err.println(e);
			e.printStackTrace();
			System.exit(1);
		}

	}
}
