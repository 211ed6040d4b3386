/*
 * Builds a JSyn note voice from two sine oscillators that share one envelope player. The frequency
 * port drives the first sine directly and, through a multiply by 1.5, the second; the envelope
 * output drives both sine amplitudes. setStage starts the envelope and the note at stage 0 and
 * queues the release at stage 1. The two sines leave on separate ports, so a caller can pan or mix
 * them apart.
 */
package patches;

import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;

/**
 * Two sines a fifth apart under one amplitude envelope: the root on output, the fifth on output2.
 */
public class SineChordPlayer extends SynthNote {
	public SynthOutput output2;
	SineOscillator sineOsc1;
	SineOscillator sineOsc2;
	MultiplyUnit mult;
	EnvelopePlayer envPlay;
	SynthEnvelope envelope;

	public SineChordPlayer()
	{
		this(Synth.getSharedContext());
	}

	public SineChordPlayer(SynthContext context)
	{
		super(context);
		// A distributor lets one public frequency port feed both the first sine and the
		// multiplier, so both pitches follow one setting.
		frequency = new SynthDistributor( this, "frequency");
		add( sineOsc1 = new SineOscillator( context ));
		add( sineOsc2 = new SineOscillator( context ));
		add( mult = new MultiplyUnit( context ));
		add( envPlay = new EnvelopePlayer( context ));
				// Pairs of duration and level: 0.05 s up to 1.0, 0.2 s down to 0.6, then 0.5 s
				// down to 0.0.
				double[] envelopeData = { 
				0.05, 1.0,
				0.2, 0.6,
				0.5, 0.0
		};
		envelope = new SynthEnvelope( context, envelopeData );
		envelopeData = null;
		// Frame 1 holds while the note is held.
		envelope.setSustainLoop(1,1);
		// No release loop, so after queueOff the envelope plays on from the sustain frame to its
		// last frame once.
		envelope.setReleaseLoop(-1,-1);
		frequency.connect( sineOsc1.frequency );
		frequency.connect( mult.inputA );
		// Range 0 to 3000 with the given default; the same value reaches the second sine
		// multiplied by 1.5.
		frequency.setup( 0.000000, 329.62850374278463, 3000.000000 );
		// The second sine runs at 1.5 times the frequency, a just fifth above.
		mult.inputB.set(0, 1.500000 );
		mult.output.connect( sineOsc2.frequency );
		// The note's amplitude port is the envelope player's amplitude, which scales the envelope
		// before it reaches both sines.
		addPort( amplitude = envPlay.amplitude, "amplitude");
		amplitude.setup( 0.000000, 0.500000, 1.000000 );
		// A rate of 1 plays the envelope at the durations written in its data.
		envPlay.rate.set(0, 1.000000 );
		envPlay.output.connect( sineOsc1.amplitude );
		envPlay.output.connect( sineOsc2.amplitude );
		addPort( output = sineOsc1.output, "output");
		addPort( output2 = sineOsc2.output, "output2");
	}

	@Override
	public void setStage(int time, int stateIndex) {
		// Stage 0 clears anything still queued so a retrigger restarts at frame 0 instead of
		// waiting behind an old release; stage 1 lets the sustain loop go. Any other stage index
		// does nothing.
		switch(stateIndex) {
			case 0:
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn( time, envelope);
				start(time);
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope);
				break;
		}
	}
}
