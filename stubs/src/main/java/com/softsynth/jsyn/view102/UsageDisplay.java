// Stand-in for the engine's view library (view102.UsageDisplay), which can't be had here: a label
// that shows the engine's usage twice a second while it is on screen.
package com.softsynth.jsyn.view102;

import com.softsynth.jsyn.Synth;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class UsageDisplay extends Label implements ActionListener {
	Timer timer = new Timer(500, this);

	public UsageDisplay() {
		super("Usage = 0%");
	}

	public void addNotify() {
		super.addNotify();
		timer.start();
	}

	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	public void actionPerformed(ActionEvent e) {
		setText("Usage = " + Math.round(Synth.getUsage() * 100.0) + "%");
	}
}
