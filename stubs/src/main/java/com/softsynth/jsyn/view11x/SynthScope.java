// Stand-in for the engine's view library (view11x.SynthScope), which can't be had here: a panel that
// samples each probed output port 20 times a second and draws the recent values as traces, with a
// legend of the probes as its controls.
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.SynthOutput;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

public class SynthScope extends Panel implements ActionListener {
	static final int NUM_SAMPLES = 200;
	Vector<Probe> probes = new Vector<Probe>();
	Panel controls = new Panel();
	Canvas display = new Canvas() {
		public void paint(Graphics g) {
			int width = getWidth();
			int middle = getHeight() / 2;
			g.setColor(Color.gray);
			g.drawLine(0, middle, width, middle);
			for (Probe probe : probes) {
				g.setColor(probe.color);
				for (int i = 1; i < NUM_SAMPLES; i++) {
					g.drawLine(((i - 1) * width) / NUM_SAMPLES, probe.y(i - 1, middle),
							(i * width) / NUM_SAMPLES, probe.y(i, middle));
				}
			}
		}
	};
	Timer timer = new Timer(50, this);

	class Probe {
		SynthOutput output;
		Color color;
		double[] values = new double[NUM_SAMPLES];
		int next;

		Probe(SynthOutput output, Color color) {
			this.output = output;
			this.color = color;
		}

		int y(int i, int middle) {
			double value = values[(next + i) % NUM_SAMPLES];
			return middle - (int) (Math.max(-1.0, Math.min(1.0, value)) * (middle - 1));
		}
	}

	public SynthScope() {
		display.setBackground(Color.black);
		controls.setBackground(Color.black);
	}

	public void createProbe(SynthOutput output, String name, Color color) {
		probes.addElement(new Probe(output, color));
		Label label = new Label(name);
		label.setForeground(color);
		controls.add(label);
	}

	public void hideControls() {
		controls.setVisible(false);
	}

	/** Lays out the display and the controls once the probes are made. */
	public void finish() {
		setLayout(new BorderLayout());
		add("Center", display);
		add("South", controls);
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
		for (Probe probe : probes) {
			probe.values[probe.next] = probe.output.get();
			probe.next = (probe.next + 1) % NUM_SAMPLES;
		}
		display.repaint();
	}
}
