/*
 * Plays one of several noise sources through a level control to both stereo channels and shows the
 * result on a scope, with radio-style checkboxes to pick the source. start builds each source into
 * a SoundWrapper, wires the shared amplifier, lag and output units, builds the faders and
 * checkboxes, then selects source 0. Choosing a checkbox calls useNthSound, which stops the
 * previous source, routes the new one into the amplifier and shows the frequency fader only when
 * the source has a frequency input. stop deletes every unit and stops the engine so start can
 * build everything again.
 */
package selvilor;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.LinearLag;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PinkNoise;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthUnit;
import com.softsynth.jsyn.WhiteNoise;
import com.softsynth.jsyn.view11x.DecibelPortFader;
import com.softsynth.jsyn.view11x.ExponentialPortFader;
import com.softsynth.jsyn.view11x.PortFader;
import com.softsynth.jsyn.view11x.SynthScope;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

// Lets you switch between several noise sources, hear them and see them on a scope.

@SuppressWarnings("serial")
public class HearNoise extends Applet {
	LineOut lineOut;
	MultiplyUnit ampUnit;
	LinearLag lagUnit;
	SynthScope scope;
	PortFader freqFader;
	PortFader ampFader;
	Checkbox[] sourceBoxes;
	/**
	 * sounds and names are parallel: element i of names labels the SoundWrapper at element i of
	 * sounds, and makeCBoxPanel relies on both having the same size.
	 */
	Vector sounds;
	Vector names;
	Panel cboxPanel;
	Panel faderPanel;
	/**
	 * The source currently playing, or null before the first selection and after stop; useNthSound
	 * stops it before starting another.
	 */
	SoundWrapper previous = null;

	public static void main(String args[]) {
		HearNoise applet = new HearNoise();
		AppletFrame frame = new AppletFrame("See Noise", applet);
		frame.resize(600, 500);
		frame.show();
		frame.test();
	}

	/**
	 * Each checkbox gets its own listener that remembers the checkbox's index, so the index passed
	 * to useNthSound matches the position in sounds.
	 */
	class OscItemListener implements ItemListener {
		int oscIndex;

		public OscItemListener(int index) {
			oscIndex = index;
		}

		public void itemStateChanged(ItemEvent e) {
			useNthSound(oscIndex);
		}
	}

	/**
	 * frequency is null for sources without a frequency input, and that null is what makes
	 * useNthSound hide the frequency fader.
	 */
	class SoundWrapper {
		SynthUnit unit;
		SynthOutput output;
		SynthInput frequency;

		public SoundWrapper(SynthUnit snd, SynthOutput out, SynthInput frq) {
			unit = snd;
			output = out;
			frequency = frq;
		}
	}

	/**
	 * Must run after sounds and names are filled. Only box 0 starts checked, which matches the
	 * useNthSound(0) call made later in start.
	 */
	void makeCBoxPanel() {
		cboxPanel = new Panel();
		cboxPanel.setLayout(new GridLayout(1, 0));
		CheckboxGroup cbg = new CheckboxGroup();
		sourceBoxes = new Checkbox[sounds.size()];
		for (int i = 0; i < sourceBoxes.length; i++) {
			sourceBoxes[i] = new Checkbox((String) names.elementAt(i), cbg, i == 0);
			cboxPanel.add(sourceBoxes[i]);
			sourceBoxes[i].addItemListener(new OscItemListener(i));
		}
	}

	/**
	 * Enabling appends the fader to the end of faderPanel, so after a hide and a show it sits
	 * below the level fader instead of above it.
	 */
	void enableFrequency(boolean enable) {
		if (enable) {
			freqFader.setEnabled(true);
			if (!faderPanel.isAncestorOf(freqFader)) {
				faderPanel.add(freqFader);
			}
		} else {
			freqFader.setEnabled(false);
			if (faderPanel.isAncestorOf(freqFader)) {
				faderPanel.remove(freqFader);
			}
		}

		// The panel's contents may have changed, so it is invalidated and the parent re-laid out
		// before repainting.
		faderPanel.invalidate();
		getParent().validate();
		repaint();
		getToolkit().sync();
	}

	/**
	 * The new source's output goes to inputA of the multiplier, whose inputB carries the level
	 * fader, so the source is always heard through the level control.
	 */
	void useNthSound(int index) throws SynthException {
		if (previous != null) {
			previous.unit.stop();
		}
		SoundWrapper w = (SoundWrapper) sounds.elementAt(index);
		w.output.connect(ampUnit.inputA);
		enableFrequency(w.frequency != null);
		w.unit.start();
		previous = w;
	}

	public void start() {
		sounds = new Vector();
		names = new Vector();

		setLayout(new BorderLayout());

		try {
			// The engine is started before any unit is created.
			Synth.requestVersion(141);
			Synth.startEngine(0);
			SoundWrapper w;

			WhiteNoise whiteNoise = new WhiteNoise();
			w = new SoundWrapper(whiteNoise, whiteNoise.output, null);
			sounds.addElement(w);
			names.addElement("WhiteNoise");

			PinkNoise pinkNoise = new PinkNoise();
			w = new SoundWrapper(pinkNoise, pinkNoise.output, null);
			sounds.addElement(w);
			names.addElement("PinkNoise");

			RedNoise redNoise = new RedNoise();
			w = new SoundWrapper(redNoise, redNoise.output, redNoise.frequency);
			sounds.addElement(w);
			names.addElement("RedNoise");

			ampUnit = new MultiplyUnit();
			lineOut = new LineOut();

			lagUnit = new LinearLag();
			// The frequency fader drives the lag's input rather than the source, so frequency
			// changes glide over 0.05 seconds.
			lagUnit.time.set(0.05);

			// Every source with a frequency input shares the lag's output, so the frequency
			// setting persists across source switches.
			for (int i = 0; i < sounds.size(); i++) {
				SoundWrapper wrapper = (SoundWrapper) sounds.elementAt(i);
				if (wrapper.frequency != null) {
					lagUnit.output.connect(wrapper.frequency);
				}
			}

			// Connect the output of the amplifier to the input of lineOut. In
			// this case,
			// the output is send to both channels.
			ampUnit.output.connect(0, lineOut.input, 0);
			ampUnit.output.connect(0, lineOut.input, 1);

			scope = new SynthScope();
			scope.hideControls();
			// The probe sits after the multiplier, so the scope shows the signal at the level
			// being heard.
			scope.createProbe(ampUnit.output, "Output", Color.yellow);
			scope.finish();
			add("Center", scope);

			Panel controlPanel = new Panel();
			controlPanel.setLayout(new GridLayout(0, 1));
			add("South", controlPanel);

			faderPanel = new Panel();
			faderPanel.setLayout(new GridLayout(0, 1));
			controlPanel.add(faderPanel);

			// Add a fader for controlling frequency. Connect it to the input of
			// the lag unit.
			faderPanel.add(freqFader = new ExponentialPortFader(lagUnit.input,
					"Frequency", 440.0, 50.0, Synth.getFrameRate() / 2.0));
			// The frequency fader is exponential from 50 Hz up to half the frame rate, starting at
			// 440 Hz.
			freqFader.setSize(100, 20);

			// Add a fader for controlling the amplitude. Connect it to an input
			// of the multiplier.
			faderPanel.add(ampFader = new DecibelPortFader(ampUnit.inputB,
					"Level (dB)", -15.0, -60.0, 0.0));
			// The level fader covers -60 dB to 0 dB and starts at -15 dB.
			ampFader.setSize(100, 20);

			makeCBoxPanel();
			controlPanel.add(cboxPanel);

			useNthSound(0);

			ampUnit.start();
			lagUnit.start();
			lineOut.start();

		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}

		getParent().validate();
		getToolkit().sync();
	}

	/**
	 * Deletes the shared units and every source, clears the UI and stops the engine; start
	 * recreates all of them.
	 */
	public void stop() {
		try {
			// Stop everything so that the program can exit.
			ampUnit.delete();
			lagUnit.delete();
			lineOut.delete();
			Enumeration enumer = sounds.elements();
			while (enumer.hasMoreElements()) {
				SoundWrapper w = (SoundWrapper) enumer.nextElement();
				w.unit.delete();
			}
			sounds.removeAllElements();
			// The sources are deleted, so the next start must not stop the old one.
			previous = null;
			removeAll();
			Synth.setTrace(0);
			Synth.stopEngine();

		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}
	}
}
