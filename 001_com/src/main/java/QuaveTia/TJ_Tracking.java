/*
 * Offers four controls for trying object tracking. Run Test builds and starts a
 * triangle-to-line-out circuit at a random pitch. Garbage Collect asks the VM to collect. The
 * checkbox turns tracking of newly created units on or off. Delete All calls
 * SynthObject.deleteAll(). The engine starts in start() and stops in stop(), and the circuits made
 * by test() are kept in no field.
 */
package QuaveTia;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthObject;
import com.softsynth.jsyn.TriangleOscillator;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TJ_Tracking extends Applet
{
	Button runButton;
    Button collectButton;
    Button deleteButton;
    Checkbox trackingCheckbox;
    
	public static void main(String[] args)
	{
		TJ_Tracking applet = new TJ_Tracking();
		AppletFrame frame = new AppletFrame( "Test Object Tracking", applet );
		frame.resize(440, 200);
		frame.show();
		frame.test();
    }

 	public void start()
 	{
 		setLayout(new GridLayout(0,1));

		try
		{
			Synth.startEngine(0);
			add(runButton = new Button("Run Test"));
            runButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e) { test(); }
            });
			add(collectButton = new Button("Garbage Collect"));
            collectButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e ) { Runtime.getRuntime().gc(); }
            });
			add(trackingCheckbox = new Checkbox("Track New Units"));
            trackingCheckbox.addItemListener( new ItemListener()
            {
                public void itemStateChanged( ItemEvent e )
                {
                    // Tracking is on only while the box is checked; unchecking passes false.
                    SynthObject.enableTracking( (e.getStateChange() == ItemEvent.SELECTED) );
                }
            });
			add(deleteButton = new Button("Delete All"));
            deleteButton.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e) { SynthObject.deleteAll(); }
            });
 			getParent().validate();
 			getToolkit().sync();
 		}
 		catch (SynthException e)
 		{
 			SynthAlert.showError( this, e );
        }
    }
    
    public void stop()
    {
        Synth.stopEngine();
    }
    
    void test()
    {
        // Picks a frequency in 200..500 Hz, different for each press of Run Test.
        TestCircuit circ = new TestCircuit( (Math.random() * 300.0) + 200.0 );
        circ.start();
    }
    
    class TestCircuit extends SynthCircuit
    {
        TriangleOscillator triOsc;
        LineOut lineOut;
        
        public TestCircuit(double frequency) throws SynthException
        {
            // Adding both units to the circuit lets circ.start() in test() start them together.
            add( triOsc = new TriangleOscillator() );
            add( lineOut = new LineOut() );
            
	        triOsc.amplitude.set(0.2);
	        triOsc.frequency.set( frequency );
	        triOsc.output.connect( lineOut.input );
        }
        
    }
}
