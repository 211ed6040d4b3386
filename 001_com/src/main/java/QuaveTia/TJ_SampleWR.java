/*
 * Builds a mono sample of a sine sweep whose phase step grows each frame and loops it through a
 * sample reader to both stereo outputs. A checkbox starts or stops the reader, and a Read button
 * reads the sample back over the data array. start() creates the engine, sample, units and
 * controls. stop() deletes the reader and output and then stops the engine. action() works on the
 * data array and sample made in start().
 */
package QuaveTia;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.SampleReader_16V1;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.view102.PortFader;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.GridLayout;

public class TJ_SampleWR extends Applet
{
    /* Instance variables. */
    SynthSample mySamp;
    SampleReader_16V1 mySampler;
    LineOut myOut;
    /**
     * Length, in frames, of both the sample and the data array.
     */
    final static int NUM_FRAMES = 22000;
    Checkbox  toggle;
    Button readButton;
    short[] data;

	public static void main(String[] args)
	{
		TJ_SampleWR applet = new TJ_SampleWR();
		AppletFrame frame = new AppletFrame( "Test SynthSample R/W", applet );
		frame.resize(600, 400);
		frame.show();
		frame.test();
    }

 	public void start()
 	{
 		setLayout(new GridLayout(0,1));

		try
		{
			Synth.startEngine(0);
			data = new short[NUM_FRAMES];
			double phase = 0.17;
			double phaseIncr = 0.001;
			for( int i=0; i<NUM_FRAMES; i++)
			{
				// Scales sin(2*pi*phase) to the 16-bit range; at phase 0.25 the value is 32767.
				data[i] = (short) ( Math.sin( phase * Math.PI * 2.0 ) * 32767.0 );
				phase += phaseIncr;
				while (phase > 1.0) phase -= 1.0;
				// The step grows by 0.01% per frame; after 22000 frames it is about 0.009 (0.001 ×
				// 1.0001^22000 ≈ 0.001 × e^2.2), so it stays below the 0.25 cap.
				phaseIncr *= 1.0001;
				if(phaseIncr > 0.25) phaseIncr = 0.25;
			}
			
			mySamp = new SynthSample( NUM_FRAMES );
			mySamp.write(data);
			
			for(int i=0; i<10; i++) System.out.println("data["+i+"] = "+data[i]);
				
			mySampler = new SampleReader_16V1();
			myOut = new LineOut();
			// The loop covers every frame, but nothing is heard until the checkbox starts
			// mySampler; only myOut is started here.
			mySampler.samplePort.queueLoop( mySamp, 0, NUM_FRAMES );
			mySampler.output.connect( 0, myOut.input, 0);
			mySampler.output.connect( 0, myOut.input, 1);
		
			add(toggle = new Checkbox("Toggle"));
			add(readButton = new Button("Read"));
			add(new PortFader(mySampler.amplitude, 0.7, 0.0, 1.0));
			// The rate fader starts at 44100 and spans 0 to twice that.
			add(new PortFader(mySampler.rate, 44100.0, 0.0, 88200.0));
		
			myOut.start();
		}
		catch (SynthException e)
		{
			SynthAlert.showError( this, e );
		}
 		getParent().validate();
 		getToolkit().sync();
    }
    
    public void stop()
    {
        try
        {
        	mySampler.delete();
        	mySampler = null;
            myOut.delete();
            myOut = null;
	        removeAll();
	        Synth.verbosity = 0;
	        Synth.stopEngine();
        }
        catch (SynthException e)
        {
        	SynthAlert.showError( this, e );
        }
    }
    
    /**
     * Old-style AWT handler: returning true marks the checkbox event as handled, while the Read
     * path falls through to false.
     */
    public boolean action(Event evt, Object what)
    {
		if(evt.target == toggle)
		{
			if(toggle.getState())
			{
				mySampler.start();
				return true;
			}
			else
			{
				mySampler.stop();
				return true;
			}
		}
		else if(evt.target == readButton)
		{
			System.out.println("Create data array.");
			// Puts 1000..1004 in the first five entries so the printout shows whether read()
			// replaced them with the sample values printed in start().
			for(int i=0; i<5; i++) data[i] = (short) (1000+i);
			mySamp.read(0,  data,  0, NUM_FRAMES);
			System.out.println("Read "+data.length+" short.");
			for(int i=0; i<10; i++) System.out.println("data["+i+"] = "+data[i]);
		}
		return false;
	}
    
}
