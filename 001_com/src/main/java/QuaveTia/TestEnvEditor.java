/*
 * Fills the applet with an envelope editor showing four points, each 0.5 long, at levels 1.0, 0.2,
 * 0.8 and 0.0. A sustain loop runs over points 1 and 2. stop() removes the editor, so the next
 * start() builds a fresh one.
 */
package QuaveTia;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.EnvelopePoints;
import com.softsynth.jsyn.view11x.EnvelopeEditor;

import java.applet.Applet;
import java.awt.BorderLayout;

public class TestEnvEditor extends Applet
{
	EnvelopeEditor envEdit;

	public static void main(String[] args)
	{
		TestEnvEditor applet = new TestEnvEditor();
		AppletFrame frame = new AppletFrame( "Test Envelope Editor", applet );
		frame.resize(440, 400);
		frame.show();
		frame.test();
	}

 	public void start()
 	{
 		setLayout(new BorderLayout());
 		add("Center", envEdit = new EnvelopeEditor());
 		
 		EnvelopePoints points = new EnvelopePoints();
 		envEdit.setPoints(points);
 		// Caps the points the editor will allow; the four added here are well below it.
 		envEdit.setMaxPoints(16);

		points.add(0.5, 1.0);
 		points.add(0.5, 0.2);
 		points.add(0.5, 0.8);
 		points.add(0.5, 0.0);
 		// Loops between point indexes 1 and 2, the 0.2 and 0.8 levels.
 		points.setSustainLoop( 1, 2 );

		envEdit.setMode(0);
 		getParent().validate();
 		getToolkit().sync();
 	}
 	
    public void stop()
    {
    	removeAll();
    }
}
