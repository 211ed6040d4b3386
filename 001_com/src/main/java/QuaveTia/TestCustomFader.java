/*
 * Lays out four CustomFader controls: two horizontal ones in a column and two vertical ones side
 * by side, with ranges 0..20 or 0..100. Each change is printed through the listener method.
 * makeFader places each fader at the middle of its range and applies any given background colour.
 */
package QuaveTia;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.view102.CustomFader;
import com.softsynth.jsyn.view102.CustomFaderListener;

import java.applet.Applet;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;

public class TestCustomFader extends Applet
implements CustomFaderListener
{
	CustomFader tester1;
	CustomFader tester2;
	CustomFader tester3;
	CustomFader tester4;
	
	public static void main(String[] args)
	{
		TestCustomFader applet = new TestCustomFader();
		AppletFrame frame = new AppletFrame( "Test Scrollbar", applet );
		frame.resize(800, 600);
		frame.show();
		frame.test();
	}
	
 	public void init()
 	{
 		setLayout(new GridLayout(0,1));
 		Panel hp = new Panel();
 		add(hp);
 		hp.setLayout(new GridLayout(0,1));
 		hp.add(tester1 = makeFader(Scrollbar.HORIZONTAL, 20, null));
 		hp.add(tester2 = makeFader(Scrollbar.HORIZONTAL, 100, Color.pink));
 		
 		Panel vp = new Panel();
 		add(vp);
 		vp.setLayout(new GridLayout(1,0));
 		vp.add(tester3 = makeFader(Scrollbar.VERTICAL, 20, null));
 		vp.add(tester4 = makeFader(Scrollbar.VERTICAL, 100, new Color(128, 40, 230)));
 		
 		
 		getParent().validate();
 		getToolkit().sync();
 	}

 	/**
 	 * All four faders register this applet, so the printout does not say which one moved.
 	 */
 	public void customFaderValueChanged(Object jsb, int value)
 	{
 		System.out.println(" Val = "+value);
 	}
 	
 	CustomFader makeFader(int orientation, int max, Color color)
 	{
 		// For max 20 the value starts at 10 with visible amount 2; for max 100 they are 50 and 10.
 		// Integer division rounds down for an odd max.
 		int value = max/2;
 		CustomFader fader = new CustomFader(orientation, value, 1, 0, max);
 		fader.addCustomFaderListener( this );
 		fader.setVisibleAmount( max/10 );
 		fader.setUnitIncrement( 1 );
 		// Null leaves the default background in place.
 		if(color != null) fader.setBackground(color);
 		return fader;
	}
}
