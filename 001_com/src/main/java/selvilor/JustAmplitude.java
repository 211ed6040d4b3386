package selvilor;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.view11x.LabelledFader;
import com.softsynth.jsyn.view11x.PortFader;
import com.softsynth.jsyn.view11x.SynthScope;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;

// Plays noise with a fader to control its amplitude, shown on a scope.

@SuppressWarnings("serial")
public class JustAmplitude extends Applet {
	RedNoise myNoise;
	LineOut lineOut;
	LabelledFader freqFader;
	LabelledFader ampFader;
	SynthScope scope;

	public static void main(String args[]) {
		JustAmplitude applet = new JustAmplitude();
		AppletFrame frame = new AppletFrame("Hear Amplitude", applet);
		frame.resize(500, 400);
		frame.show();
		frame.test();
	}

	public void start() {
		setLayout(new BorderLayout());

		try {
			Synth.startEngine(0);
			myNoise = new RedNoise();
			lineOut = new LineOut();

			// Connect noise to both left and right side of the stereo LineOut.
			// The noise will be heard in the center of the sound field.
			myNoise.frequency.set(4000.0);
			myNoise.output.connect(0, lineOut.input, 0);
			myNoise.output.connect(0, lineOut.input, 1);

			// Start at zero volume.
			myNoise.amplitude.set(0.0);

			// Playback starts silent, since the amplitude stays 0 until the fader below is moved.
			// The fader's initial value is also 0.0.
			lineOut.start();
			myNoise.start();

			add("Center", scope = new SynthScope());
			scope.createProbe(myNoise.output, "Output", Color.yellow);
			scope.finish();

			// The fader writes straight into the noise amplitude, linearly from 0 to 1.
			Panel faderPanel = new Panel();
			faderPanel.setLayout(new GridLayout(0, 1));
			add("North", faderPanel);

			// Add a fader to control the amplitude.
			faderPanel.add(ampFader = new PortFader(myNoise.amplitude, "Amplitude", 0.0, 0.0, 1.0));

			// This layout pass sits inside the try, so it runs only when setup succeeded.
			getParent().validate();
			getToolkit().sync();

		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}

	}

	public void stop() {
		try {
			// The noise unit is deleted before the engine is stopped.
			myNoise.delete();
			removeAll();
			Synth.stopEngine();

		} catch (SynthException e) {
			// A failure while stopping is only printed, not shown in a dialog.
			System.out.println("Caught " + e);
		}
	}
}
