/*
 * Shows how frame and array offsets map onto interleaved two-channel data in a SynthSample. It
 * writes eight stereo frames, reads three of them into a partly filled buffer, and overwrites two
 * frames in the middle. It then reads all eight back, printing the buffer in channel pairs after
 * each read.
 */
package QuaveTia;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;

import java.applet.Applet;

public class TJ_SampleOffsets extends Applet
{
	boolean showAlerts = false;
	int numErrors = 0;
    
	public static void main(String[] args)
	{
		try
        {
            Synth.startEngine( 0 );
        
        	short data[] = { 10, 100, 
                             11, 101, 12, 102, 13, 103, 14, 104,
                             15, 105, 16, 106, 17, 107 };

                        
            // Eight frames of two channels, so the 16 shorts in data fill it exactly.
            SynthSample sample = new SynthSample( 8, 2 );
            sample.write( data );

            short rdata[] = new short[16];
            // Starting frame 4, buffer start 2, three frames; the printed pairs show whether the
            // buffer start counts shorts or frames.
            sample.read( 4, rdata, 2, 3 );
            
            for(int i=0; i<rdata.length; i+=2)
            	System.out.println("rdata["+i+"] = "+rdata[i]+", "+rdata[i+1]);
            
            
            rdata[2] = 500; rdata[3] = 1003;
            rdata[4] = 501; rdata[5] = 1004;
            // Writes two frames into the sample starting at frame 2, taken from rdata at start 2,
            // where the values just set sit in rdata[2..5].
            sample.write(2, rdata, 2, 2);
            
            sample.read( 0, rdata, 0, 8 );
            System.out.println("-------------------------------------");
            for(int i=0; i<rdata.length; i+=2)
            	System.out.println("rdata["+i+"] = "+rdata[i]+", "+rdata[i+1]);
                
            Synth.stopEngine();
		}
        catch (SynthException e)
        {
        	System.err.println( "Caught "+e );
        }
    }
}
