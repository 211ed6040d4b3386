/*
 * Layers a SineChordPlayer with a sawtooth voice. SynthDistributors fan each port out: frequency
 * goes to the SineChordPlayer and, through a DelayUnit, to the sawtooth. Amplitude goes to the
 * SineChordPlayer and, halved, to the sawtooth. The saw is fed into an envelope player whose
 * output is added to the sum of the SineChordPlayer's two outputs. setStage forwards each stage to
 * the SineChordPlayer before handling its own envelope.
 */
package patches;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.DelayUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SawtoothOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;

public class SawSineChordPlayer extends SynthNote {
	SineChordPlayer patch;
	AddUnit add;
	DelayUnit delay;
	SynthEnvelope envelope;
	EnvelopePlayer envPlay;
	SawtoothOscillator sawOsc;
	AddUnit add2;
	MultiplyUnit mult;
	
	public SawSineChordPlayer()
	{
		this(Synth.getSharedContext());
	}
	
	public SawSineChordPlayer(SynthContext context)
	{
		super(context);
		frequency = new SynthDistributor( this, "frequency");
		amplitude = new SynthDistributor( this, "amplitude");
		add( patch = new SineChordPlayer( context) );
		add( add = new AddUnit( context));
		add( delay = new DelayUnit( context, 0.75));
				double[] envelopeData = { 
				0.1, 1.0,
				0.45640937518953395, 0.33905579399141633,
				0.08644468656650672, 0.15450643776824036,
				0.25155158938279865, 0.04721030042918455,
				0.48845149724199577, 0.0
		};
		envelope = new SynthEnvelope( context, envelopeData );
		envelopeData = null;
		// With both loops at -1 there is no sustain, so queueOn plays the envelope once, from 1.0
		// down to 0, in about 1.38 s whether or not the note is still held.
		envelope.setSustainLoop(-1,-1);
		envelope.setReleaseLoop(-1,-1);
		add( envPlay = new EnvelopePlayer( context ));
		add( sawOsc = new SawtoothOscillator( context ));
		add( add2 = new AddUnit( context ));
		add( mult = new MultiplyUnit( context ));
		frequency.connect( delay.input );
		frequency.connect( patch.frequency );
		frequency.setup( 0.000000, 329.62850374278463, 3000.000000 );
		amplitude.connect( patch.amplitude );
		amplitude.connect( mult.inputA );
		amplitude.setup( 0.000000, 0.500000, 1.000000 );
		addPort( output = add2.output, "output");
		patch.output.connect( add.inputA );
		patch.output2.connect( add.inputB );
		add.output.connect( add2.inputB );
		delay.output.connect( sawOsc.frequency );
		envPlay.rate.set(0, 1.000000);
		// The saw is the envelope player's amplitude, so the envelope shapes it. With amplitude
		// 0.5, mult gives the saw amplitude 0.25, which this path reaches at the end of the 0.1 s
		// first frame.
		envPlay.output.connect( add2.inputA );
		sawOsc.phase.set(0, 0.6137656569480896 );
		sawOsc.output.connect( envPlay.amplitude );
		mult.inputB.set(0, 0.500000 );
		mult.output.connect( sawOsc.amplitude );
	}

	@Override
	public void setStage(int time, int stateIndex) {
		// The inner patch gets every stage index, including ones this switch ignores, and gets it
		// before this envelope is queued.
		patch.setStage(time, stateIndex);
		switch(stateIndex) {
			case 0:
				envPlay.envelopePort.clear(time);
				envPlay.envelopePort.queueOn(time, envelope);
				start(time);
				break;
			case 1:
				envPlay.envelopePort.queueOff(time, envelope);
				break;
		}
	}
}
