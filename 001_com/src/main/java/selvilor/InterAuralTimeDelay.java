package selvilor;

import com.softsynth.jsyn.AppletFrame;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.ExponentialLag;
import com.softsynth.jsyn.InterpolatingDelayUnit;
import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthOscillator;
import com.softsynth.jsyn.view11x.ExponentialPortFader;
import com.softsynth.jsyn.view11x.PortFader;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GridLayout;

// Experimenting with interaural time delay. 

@SuppressWarnings("serial")
public class InterAuralTimeDelay extends Applet {
	LineOut lineOut;
	SynthOscillator sawOsc;
	SynthEnvelope sgEnvData;
	ExponentialLag expLag;
	MultiplyAddUnit scaler;
	EnvelopePlayer sgEnv;
	InterpolatingDelayUnit rightDelay;
	InterpolatingDelayUnit leftDelay;
	/**
	 * These are read as duration/level pairs: rise to 1.0 in 0.002 s, fall to 0.1 over 0.1 s, then
	 * to 0 over 0.5 s. That is about 0.6 s per cycle.
	 */
	double[] envData = { 0.002, 1.0, 0.100, 0.100, 0.500, 0.000, };
	/**
	 * This is the longest delay, in seconds, that either line can hold. Every delay set here must
	 * stay within it.
	 */
	static final double MAX_DELAY = 0.200;

	public static void main(String args[]) {
		InterAuralTimeDelay applet = new InterAuralTimeDelay();
		AppletFrame frame = new AppletFrame("Interaural Time Delay", applet);
		frame.resize(600, 120);
		frame.show();
		frame.test();
	}

	public void start() {
		setLayout(new BorderLayout());

		try {
			Synth.requestVersion(141);
			Synth.startEngine(0);

			// Create an exponential lag so that the delay changes glide
			// smoothly.
			expLag = new ExponentialLag();

			sawOsc = new SawtoothOscillatorBL();

			sgEnvData = new SynthEnvelope(envData);
			sgEnv = new EnvelopePlayer();
			lineOut = new LineOut();

			rightDelay = new InterpolatingDelayUnit(MAX_DELAY);
			// The right channel keeps a fixed 0.1 s delay as the reference.
			rightDelay.delay.set(0.100);
			leftDelay = new InterpolatingDelayUnit(MAX_DELAY);

			// Create a unit to convert the fader's milliseconds to seconds,
			// offset by the fixed delay of the right channel.
			scaler = new MultiplyAddUnit();
			// Left delay = 0.001 * fader + 0.100 s. The -3..3 ms fader gives 0.097..0.103 s, which
			// stays inside MAX_DELAY and equals left delay minus right delay in ms.
			scaler.inputA.set(0.001);
			scaler.inputC.set(0.100);

			// Connect control signal to control unit.
			expLag.output.connect(scaler.inputB);
			// Connect control unit to variable delay.
			scaler.output.connect(leftDelay.delay);

			// Generate gating envelope.
			sawOsc.output.connect(sgEnv.amplitude);
			// Send the gated saw wave to both delays.
			sgEnv.output.connect(rightDelay.input);
			sgEnv.output.connect(leftDelay.input);

			// Connect to output.
			leftDelay.output.connect(0, lineOut.input, 0);
			rightDelay.output.connect(0, lineOut.input, 1);

			// Add faders to control the time delay and the amplitude and
			// frequency of the oscillator.
			setLayout(new GridLayout(0, 1));
			add(new PortFader(expLag.input, "Interaural Time Delay (msec)", 0.0, -3.0, 3.0));
			add(new ExponentialPortFader(sawOsc.amplitude, 0.10, 0.001, 1.0));
			add(new ExponentialPortFader(sawOsc.frequency, 110.0, 40.0, 5000.0));

			expLag.start();
			sawOsc.start();
			sgEnv.start();
			lineOut.start();
			scaler.start();
			// Start vdelay at specific clock time.
			int now = Synth.getTickCount();
			// Both delays start on the same tick half a second ahead, so they run in step and
			// differ only by the set delay.
			int then = now + (int) (Synth.getTickRate() * 0.500);
			rightDelay.start(then);
			leftDelay.start(then);
			// queueLoop repeats the envelope, so the gated bursts keep recurring.
			sgEnv.envelopePort.queueLoop(sgEnvData);

		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}

		getParent().validate();
		getToolkit().sync();
	}

	public void stop() {
		try {
			removeAll();
			Synth.stopEngine();
		} catch (SynthException e) {
			SynthAlert.showError(this, e);
		}
	}
}
