/*
 * Builds a two-operator FM bell as a JSyn note. A modulator sine at frequency × mcratio is added
 * to the carrier's frequency. Its depth in Hz is the modulator frequency times an envelope times
 * index. The carrier amplitude and the modulation depth follow the same decaying envelope, so the
 * tone loses brightness as it fades. In setStage, stage 0 queues the whole envelope on both
 * players and stage 1 releases them.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class SimpleBellFM extends SynthNote
{
 SineOscillator sinOsc ;
 AddUnit add ;
 EnvelopePlayer envPlay ;
 EnvelopePlayer envPlay2 ;
 SineOscillator sinOsc2 ;
 
 SynthEnvelope envelope ;
 MultiplyUnit mult ;
 
    public SynthInput mcratio ;
    public SynthInput index ;

 MultiplyUnit mult2 ;
 
    public SimpleBellFM() {
        this(Synth.getSharedContext());
    }

    public SimpleBellFM(SynthContext synthContext) {
		super(synthContext);
      double [] doubleData;
      
		// A distributor lets the one frequency port feed both the carrier's frequency sum and the
		// ratio multiplier.
		frequency = new SynthDistributor(this, "frequency");

      // Unit generators

        add(  sinOsc = new SineOscillator(synthContext));
        add(  add = new AddUnit(synthContext));
    
        add(  envPlay = new EnvelopePlayer(synthContext));
        add(  envPlay2 = new EnvelopePlayer(synthContext));

        add(  sinOsc2 = new SineOscillator(synthContext));

// Envelope Data
    doubleData = new double[] {
0.004767648244147845, 0.7583333333333333,
0.008235028785346281, 0.9875,
0.21430859805061542, 0.7083333333333334,
0.4720407951274903, 0.39166666666666666,
0.7057106863916813, 0.1625,
1.1115386666929312, 0.0625,
2.777055508440992, 0.0
 };
       envelope = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;

		// There is no loop, so the seven frames run straight through, about 5.29 s in total.
		envelope.setSustainLoop( -1, -1 );
    envelope.setReleaseLoop( -1, -1 );

        add(  mult = new MultiplyUnit(synthContext));
        add(  mult2 = new MultiplyUnit(synthContext));

      
	 	// sinOsc controls
      ////////////////////
   	frequency.connect(  add.inputB );
   	frequency.connect(  mult.inputA );
	frequency.setup(0.0, 329.62850374278463, 3000.0);
        addPort(  amplitude = envPlay.amplitude , "amplitude");
	 	amplitude.setup(0.0, 0.5, 1.0);
      addPort(  output = sinOsc.output , "output");
	 	sinOsc.phase.set(0, -0.041194625198841095 );
   		add.output.connect(  sinOsc.frequency );
     		
	 	// envPlay controls
      //////////////////////
	 	envPlay.rate.set(0, 1 );
   	envPlay.output.connect(  sinOsc.amplitude );
     		
	 	// sinOsc2   controls
      ////////////////////
   		sinOsc2.output.connect(  add.inputA );
	sinOsc2.phase.set(0, 0.3066141605377197 );
 	// ratio for modulating sinOsc2
   	mult.output.connect(  sinOsc2.frequency );
 	// Amplitude controls modulation depth
   	mult.output.connect(  envPlay2.amplitude );
     		
 	// envPlay2 controls
      ///////////////////
	 	envPlay2.rate.set(0, 1 );
   	envPlay2.output.connect(  mult2.inputA );
      
     		
   	   // The default ratio of 1.4 puts the modulator at 461.48 Hz for the default 329.63 Hz
   	   // frequency, and a non-integer ratio gives inharmonic partials.
   	   addPort(  mcratio = mult.inputB , "mcratio");
	 	mcratio.setup(0.0, 1.4, 20.0);

   	   addPort(  index = mult2.inputB , "index");
	 	index.setup(0.0, 8.0, 25.0);

   		// Deviation in Hz = modulator frequency × envelope × index: at the defaults, 461.48 ×
   		// 0.9875 × 8 gives about 3646 Hz at the envelope peak.
   		mult2.output.connect(  sinOsc2.amplitude );

    }

    public void setStage( int time, int stage) {

        switch(stage) {

			case 0:
			
		 		envPlay.envelopePort.clear( time );
      		// Each player queues the full envelope from frame 0 in one call, because there is no
      		// sustain loop to hold on.
      		envPlay.envelopePort.queue( time, envelope, 0, envelope.getNumFrames(), 16 );
   			
				envPlay2.envelopePort.clear( time );
      		envPlay2.envelopePort.queue( time, envelope, 0, envelope.getNumFrames(), 16 );
			   start(time) ;
				break;

			case 1:
			   envPlay.envelopePort.queueOff( time, envelope,true);
			   envPlay2.envelopePort.queueOff( time, envelope,true);
				break;



        }
   }


}
