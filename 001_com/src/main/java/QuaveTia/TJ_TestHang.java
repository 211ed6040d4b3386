/*
 * Starts and stops the engine twenty times in a row, printing before each cycle and after each
 * stopEngine() call. Each cycle requests garbage collection and creates one sawtooth oscillator
 * while the engine runs. From the eighth cycle on (i > 6), it also reads the frames per tick.
 */
package QuaveTia;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.SawtoothOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;

import java.applet.Applet;
import java.awt.GridLayout;

public class TJ_TestHang extends Applet
{
    SawtoothOscillator myOsc;
    
    AddUnit myAdder;

    SynthSample sample;
    
	public static void main(String[] args)
	  {
	    TJ_TestHang applet = new TJ_TestHang();
	    AppletFrame frame = new AppletFrame( "Test Java Synthesis", applet );
	    frame.resize(600, 300);
	    frame.show();
	    applet.start();
	  }

 	public void start()
 	{
 		for(int i=0; i<20; i++)
 		{
 		System.out.println("start #"+i);
 		startStop(i);
 		}
    }
 		
    public void startStop( int i )
    {
 		setLayout(new GridLayout(0,1));
 		
 		// Asks for garbage collection before each start, so objects from the previous cycle may be
 		// collected first.
 		Runtime.getRuntime().gc();
 		
 		try
 		{
 			Synth.startEngine(0);
 			
 			if( i > 6 )
 			{
 				int rate = Synth.getFramesPerTick();
 			}
 			
            myOsc = new SawtoothOscillator();

 			Synth.stopEngine();
 			// Printed only once stopEngine returns, so a missing line shows which cycle stalled.
 			System.out.println("returned from stopEngine()");
        }
 		catch (SynthException e)
 		{
 			SynthAlert.showError( this, e );
        }

    }

}
