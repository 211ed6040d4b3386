/*
 * An applet that builds a ComposerSynth, a BasicComposer driving it, and a ComposerThread sharing
 * the synth's clock, then shows a ComposerView. Applet start and stop only manage the synth's
 * recorder; playback is started and stopped from the view's buttons. main hosts it in a 640 by 300
 * JAppletFrame.
 */
package com.softsynth.compose.swing;

import com.jsyn.swing.JAppletFrame;
import com.softsynth.compose.BasicComposer;
import com.softsynth.compose.ComposerThread;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class ComposerDemo extends JApplet
{
    private ComposerSynth composerSynth;
    private ComposerThread thread;
    private ComposerView composerView;
    
    @Override
    public void init()
    {
    	composerSynth = new ComposerSynth();
    	BasicComposer composer = new BasicComposer( composerSynth );
    	// The thread uses the synth's own clock, so tempo changes and note timestamps refer to the
    	// same time base.
    	thread = new ComposerThread( composerSynth.getClock(), composer, composerSynth );
        
    	setLayout(new BorderLayout());
    	composerView = new ComposerView(thread);
 	    add( "Center", composerView );

		validate();
    }
    
    @Override
    public void start()
    {
	   composerSynth.start();
    }

    @Override
    public void stop()
    {
    	composerSynth.stop();
    }

	public static void main(String[] args)
	{
		ComposerDemo applet = new ComposerDemo();
		JAppletFrame frame = new JAppletFrame( "Composer Demo", applet );
		frame.setSize( 640, 300 );
		frame.setVisible(true);
		frame.test();
	}

}
