/*
 * Builds a minimal note in which a band-limited sawtooth takes its amplitude from an envelope
 * player. The envelope's peak is set by the amplitude port. setStage 0 clears the queue, queues
 * the envelope and starts the note, and stage 1 queues the release.
 */
package patches;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.SawtoothOscillatorBL;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

public class Saw_ampenv extends SynthNote {
	SawtoothOscillatorBL sawOscBl;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;
	
	public Saw_ampenv()
	{
		this(Synth.getSharedContext());
	}
	
	public Saw_ampenv(SynthContext context)
	{
		super(context);
		add( sawOscBl = new SawtoothOscillatorBL( context ));
		add( envPlay = new EnvelopePlayer( context ));
				double[] envelopeData = { 
				0.017013441186655796, 0.9333333333333333,
				0.0859976835469372, 0.7458333333333333,
				0.04506736707094691, 0.8041666666666667,
				0.056870725113337794, 0.6708333333333333,
				0.12332033669521425, 0.2,
				0.19221561475437265, 0.0
		};
		envelope = new SynthEnvelope( context, envelopeData );
		envelopeData = null;
		// Frames 2 to 4 loop while the note is held, cycling 0.804, 0.671 and 0.2; with amplitude
		// 0.5 these become 0.402, 0.335 and 0.1. On release, the last frame falls to 0 over about
		// 0.19 s.
		envelope.setSustainLoop(2,4);
		envelope.setReleaseLoop(-1,-1);
		sawOscBl.phase.set(0, -0.04535937309265137 );
		addPort( amplitude = envPlay.amplitude, "amplitude");
		amplitude.setup( 0.000000, 0.500000, 1.000000 );
		addPort( frequency = sawOscBl.frequency, "frequency");
		frequency.setup( 0.000000, 293.6656114469648, 4000.000000 );
		addPort( output = sawOscBl.output, "output");
		envPlay.rate.set(0, 1.000000 );
		envPlay.output.connect( sawOscBl.amplitude );
	}

	@Override
	public void setStage(int time, int stateIndex) {
		switch(stateIndex) {
			case 0:
				// Clearing first drops frames left from an earlier note, so the envelope restarts
				// from frame 0.
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn( time,	envelope);
				start(time);
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope);
				break;
		}
	}
}
