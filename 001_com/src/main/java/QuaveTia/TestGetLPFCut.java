/*
 * Prints a low-pass filter's frequency as both get() and getCurrent(), right after creation and
 * again after setting it to 777.
 */
package QuaveTia;

import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;

public class TestGetLPFCut
{
	Filter_LowPass lpf;
    
    public static void main(String[] args)
	{
		TestGetLPFCut app = new TestGetLPFCut();
        app.test();
    }
    
    public void test()
    {
        try
		{
            Synth.startEngine( 0 );

            lpf = new Filter_LowPass();
            checkFreq("After creation");

            lpf.frequency.set( 777.0 );
            checkFreq("After set");
            
            Synth.stopEngine();

        }
        catch (SynthException e)
        {
        	System.out.println( e );
        }
    }
    
    /**
     * Needs lpf already created by test(), since it reads lpf.frequency directly.
     */
    void checkFreq(String msg)
    {
        System.out.println( msg+" get() = "+
            lpf.frequency.get()+", getCurrent() = "+lpf.frequency.getCurrent() );
    }
}
