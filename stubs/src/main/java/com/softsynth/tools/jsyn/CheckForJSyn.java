// Stand-in for the engine maker's installation check (com.softsynth.tools.jsyn.CheckForJSyn), which
// can't be had here: it checks that the engine's classes load, and makes a panel that says when not.
package com.softsynth.tools.jsyn;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Label;

public class CheckForJSyn {
	Applet applet;

	public CheckForJSyn(Applet applet) {
		this.applet = applet;
	}

	/** 0 when the engine can be used, 1 when its classes are missing. */
	public static int getStatus() {
		try {
			Class.forName("com.softsynth.jsyn.Synth");
			return 0;
		} catch (ClassNotFoundException e) {
			return 1;
		}
	}

	public Component setupGUI(int status) {
		return new Label(applet.getClass().getName() + " needs the synthesis engine, which is not installed (status "
				+ status + ").", Label.CENTER);
	}
}
