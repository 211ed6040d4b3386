package selvilor;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.TriangleOscillator;

// Plays a Melody on a triangle oscillator shaped by a plucked envelope, note after note, in a
// thread of its own. Override pitchToFreq to tune or transpose it.

public class MelodyPlayer implements Runnable {
	/** Pitch 0 sounds at this frequency; each pitch step is an equal tempered semitone. */
	static final double BASE_FREQUENCY = 200.0;
	Melody melody;
	boolean loop = false;
	double secondsPerUnit = 0.1;
	TriangleOscillator osc;
	EnvelopePlayer envPlayer;
	// Rises to 0.5 at once, falls to 0.3, then fades out over 0.2 s unless the next note comes first.
	SynthEnvelope envelope = new SynthEnvelope(new double[] { 0.01, 0.5, 0.1, 0.3, 0.2, 0.0 });
	Thread thread;
	volatile boolean go = false;

	public MelodyPlayer() throws SynthException {
		osc = new TriangleOscillator();
		envPlayer = new EnvelopePlayer();
		envPlayer.output.connect(osc.amplitude);
	}

	double pitchToFreq(int pitch) {
		return BASE_FREQUENCY * Math.pow(2.0, pitch / 12.0);
	}

	public void setMelody(Melody melody) {
		this.melody = melody;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setSecondsPerUnitDuration(double seconds) {
		secondsPerUnit = seconds;
	}

	public SynthOutput getOutput() {
		return osc.output;
	}

	public void start() throws SynthException {
		envPlayer.start();
		osc.start();
		go = true;
		thread = new Thread(this);
		thread.start();
	}

	/** Returns once the note playing has ended and the units are stopped. */
	public void stop() throws SynthException {
		go = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		osc.stop();
		envPlayer.stop();
	}

	public void run() {
		int startTick = Synth.getTickCount();
		double time = 0.0;
		do {
			for (int i = 0; go && (i < melody.size()); i++) {
				int tick = startTick + (int) (time * Synth.getTickRate());
				osc.frequency.set(tick, pitchToFreq(melody.getPitch(i)));
				envPlayer.envelopePort.clear(tick);
				envPlayer.envelopePort.queue(tick, envelope, 0, envelope.getNumFrames());
				time += melody.getDuration(i) * secondsPerUnit;
				Synth.sleepUntilTick(startTick + (int) (time * Synth.getTickRate()));
			}
		} while (go && loop);
	}
}
