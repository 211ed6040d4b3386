/*
 * Adds sine-playing threads one at a time until the engine reports usage of at least 0.9, then
 * starts a thread that prints an allocation count each second. Each StressThread owns its own
 * oscillator and line output. It keeps scheduling random frequency changes until halt() clears its
 * flag. stop() halts and joins each thread in the vector before stopping the engine.
 */
package QuaveTia;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.view102.UsageDisplay;

import java.applet.Applet;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

public class TJ_StressTest extends Applet
{
	/**
	 * Holds every StressThread started in start(), so stop() can halt each one.
	 */
	Vector threads;
    MemMonitorThread memThread;
    
	public static void main(String[] args)
	{
		TJ_StressTest applet = new TJ_StressTest();
		AppletFrame frame = new AppletFrame( "Test Threads", applet );
		frame.resize(600, 400);
		frame.show();
		frame.test();
    }

 	public void start()
 	{
 		setLayout(new GridLayout(0,1));
 		UsageDisplay usageDisp = new UsageDisplay();
 		add(usageDisp);
 		getParent().validate();
 		getToolkit().sync();

		int id = 0;
		threads = new Vector();
		double usage = 0.0;
		
		try
		{
			Synth.startEngine(0);
			// Each pass adds one thread and waits 100 ticks so the added load shows before usage
			// is sampled.
			while(usage < 0.9)
			{
				StressThread noodler = new StressThread();
				noodler.start();
	    		threads.addElement( noodler );
				
				Synth.sleepForTicks(100);
				usage = Synth.getUsage();
				System.out.println("XXX: id = "+id+", Usage = "+usage);
				id++;
			}
			memThread = new MemMonitorThread();
    		memThread.start();
		}
		catch (SynthException e)
		{
			SynthAlert.showError( this, e );
		}
    }
    
    public void stop()
    {
    	memThread.stop();
        try
        {
            Enumeration e = threads.elements();
            while (e.hasMoreElements())
            {
            	StressThread noodler = (StressThread)e.nextElement();
            	noodler.halt();
            }
	        Synth.verbosity = 0;
	        Synth.stopEngine();
        }
        catch (SynthException e)
        {
        	SynthAlert.showError( this, e );
        }
    }
    
    class MemMonitorThread extends Thread
    {
        public void run()
        {
            int numAllocs;
            int seconds = 0;
            // Loops forever and ignores interruption, so only stopping the thread ends it.
            while(true)
            {
            	try
            	{
                   sleep(1000);
                   numAllocs = Synth.debug( 5, 0 );
                   System.out.println("numAllocs = "+numAllocs+" after "+seconds+" seconds.");
                   seconds ++;
                }
                catch( InterruptedException e ) {}
            }
        }
    }
    
    class StressThread extends Thread
    {
    	int tickNumber;
    	int duration;
    	int id;
    	
    	public SineOscillator myOsc = new SineOscillator();
    	public LineOut myOut = new LineOut();
    	
    	/**
    	 * Volatile so that run() sees the value halt() writes from another thread.
    	 */
    	volatile boolean keepGoing;

		public StressThread() throws SynthException
        {
            // Each oscillator plays at 0.01, so many threads together stay quiet.
            myOsc.amplitude.set(0.01);
	        myOsc.output.connect( 0, myOut.input, 0 );
	        myOsc.output.connect( 0, myOut.input, 1 );
	    }
    	    				
    	void stopSound()
    	{
    		try
    		{
    			myOut.stop();
    			myOsc.stop();
    		}
    		catch (SynthException e) { System.err.println(e); }
    	}
    				
    	/**
    	 * Sets the flag before the thread begins, so run() does not find it false (its default)
    	 * and exit at once.
    	 */
    	public void start()
    	{
    		keepGoing = true;
    		super.start();
    	}
    	
     	public void halt()
    	{
    		keepGoing = false;
    		// Waits until run() has left its loop and stopped its units.
    		try { join(); }
    		catch( InterruptedException e) { System.err.println("halt got "+e); }
    	}
    				
    	public void run()
    	{
    		int sleepTime;
    		int futureTime;
    		double frequency;
    		
    		try
    		{
    			myOsc.frequency.set(0.0);
    			myOut.start();
	    		myOsc.start();
	    		while(keepGoing)
	    		{
	    			// Sleeps 1 to 20 ticks, then picks a frequency in 400..600 Hz and schedules it
	    			// up to one second ahead (fewer than getTickRate() ticks past the current
	    			// count).
	    			sleepTime = 1 + (int) (Math.random() * 20.0);
	    			Synth.sleepForTicks( sleepTime );
					frequency = ( Math.random() * 200.0 ) + 400.0;
					futureTime = Synth.getTickCount() + (int) (Math.random() * Synth.getTickRate() );
					myOsc.frequency.set(futureTime, frequency);
				}
			}
			catch( SynthException e )
			{
				System.err.println(e);
			}
			// Reached after the loop ends or an engine error, so the units are stopped either way.
			stopSound();
		}
	};
}
