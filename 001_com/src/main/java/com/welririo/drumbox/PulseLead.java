/*
 * Builds a two-oscillator pulse lead as a JSyn note. The frequency port plus a sine LFO sets the
 * pitch of one band-limited pulse oscillator directly, and of a second one after multiplying by
 * 2.02. Both pulses share one amplitude envelope and are summed and scaled down. The result feeds
 * a resonant low-pass filter whose cutoff follows a second envelope. The constructor wires the
 * graph once; setStage then drives it, with stage 0 starting both envelopes and the note and stage
 * 1 releasing them.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PulseOscillatorBL;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class PulseLead extends SynthNote
{
 /**
  * Amplitude envelope as (duration, value) pairs: a fast attack to 1.0, a wobble across frames 2
  * to 4 and a final drop to 0.0.
  */
 SynthEnvelope misc0 ;
 
 EnvelopePlayer envAmp ;

 SineOscillator lfo1 ;
    public SynthInput modRate ;
    public SynthInput modDepth ;

 
 AddUnit add1 ;
 AddUnit add2 ;
 
 MultiplyUnit mult1 ;
 
 Filter_LowPass lowPass1 ;
 
 MultiplyUnit mult3 ;
 
 EnvelopePlayer envFilter ;

 SynthEnvelope envelope1 ;
 PulseOscillatorBL plsOscBl ;
 PulseOscillatorBL plsOscBl2 ;
 
    public PulseLead() {
        this(Synth.getSharedContext());
    }

    public PulseLead(SynthContext synthContext) {
		super(synthContext);
      double [] doubleData;
      
      // Unit generators

 		      // Envelope Data
		   doubleData = new double[] {
0.011317567567567568, 1.0,
0.002702702702702703, 0.8326180257510729,
0.0035472972972972975, 0.7639484978540773,
0.005574324324324326, 0.8025751072961373,
0.013454837712956955, 0.4034334763948498,
0.01711948661136737, 0.0
 };
		misc0 = new SynthEnvelope(synthContext, doubleData);
      doubleData = null ;
      
 		   // While the note is held the player loops frames 2 through 4; after queueOff it plays
 		   // on through frame 5 and ends at 0.0.
 		   misc0.setSustainLoop( 2, 4 );
   		misc0.setReleaseLoop( -1, -1 );

	 		
      add(  envAmp = new EnvelopePlayer(synthContext));

      add(  lfo1 = new SineOscillator(synthContext));

      add(  add1 = new AddUnit(synthContext));

      add(  add2 = new AddUnit(synthContext));

      add(  mult1 = new MultiplyUnit(synthContext));

      add(  lowPass1 = new Filter_LowPass(synthContext));

      add(  mult3 = new MultiplyUnit(synthContext));

      add(  envFilter = new EnvelopePlayer(synthContext));

        
      // EnvelopeData
    		   doubleData = new double[] {
0.2978479846931312, 1.0,
0.3179657338970398, 0.7553648068669528,
0.5421223354435768, 0.9399141630901288,
0.20508164002794915, 0.22317596566523606
 };
		envelope1 = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;
      
 		   envelope1.setSustainLoop( 1, 3 );
   		envelope1.setReleaseLoop( -1, -1 );

	 		
      add(  plsOscBl = new PulseOscillatorBL(synthContext));
      add(  plsOscBl2 = new PulseOscillatorBL(synthContext));
        
     		
	 	// connect envelope to envAmp controls
      //////////////////////////////////////////
	 	envAmp.rate.set(0, 1.0 );
      
   	// One envelope drives both oscillators' amplitude, so the two pulses rise and fall together,
   	// and the public amplitude port scales that envelope.
   	envAmp.output.connect(  plsOscBl.amplitude );
   	envAmp.output.connect(  plsOscBl2.amplitude );

      // The exposed frequency is only add1's first input; the LFO on its second input adds vibrato
      // before the sum reaches either oscillator.
      addPort( frequency = add1.inputA, "frequency" );
	 	frequency.setup(0.0, 587.3312228939296, 4000.0);
      addPort(  output = lowPass1.output , "output");

     

	 	// lfo1   controls
      ////////////////////
	 	lfo1.phase.set(0, -0.27633631229400635 );
      
   	lfo1.output.connect(  add1.inputB );

   		addPort( modRate = lfo1.frequency, "modRate" );
	 	modRate.setup(0.0, 6.861202654271092, 30.0);

   		// The LFO output is added straight to the frequency, so modDepth is a deviation in Hz: the
   		// defaults swing the pitch about ±3.28 Hz at 6.86 Hz.
   		addPort( modDepth = lfo1.amplitude, "modDepth" );
	 	modDepth.setup(0.0, 3.279883857000637, 400.0);

     		
	 	// add1 controls
      //////////////////////////////////////////
   	add1.output.connect(  mult1.inputA );
      
   	add1.output.connect(  plsOscBl.frequency );

   		addPort( amplitude = envAmp.amplitude, "amplitude" );
	 	amplitude.setup(0.0, 0.5, 1.0);

     		
	 	// add2 controls
      ///////////////////
   	add2.output.connect(  mult3.inputA );
      
     		
	 	// mult1 controls
      ///////////////////
	 	mult1.inputB.set(0, 2.0199999809265137 );
      
   	// The second oscillator runs at 2.02 times the modulated frequency: at the default 587.33 Hz
   	// it sits near 1186.41 Hz, about 11.7 Hz above an exact octave.
   	mult1.output.connect(  plsOscBl2.frequency );

     		
	 	// lowPass1 controls
      ///////////////////////
	 	lowPass1.Q.set(0, 2.5173559188842773 );	
	 	lowPass1.amplitude.set(0, 1 );

     		
	 	// mult3 controls
      ////////////////////
	 	mult3.inputB.set(0, 0.20000000298023224 );	
      
     		
   	// With the default amplitude of 0.5 each pulse swings ±0.5, so their sum of ±1 reaches the
   	// filter as ±0.2.
   	mult3.output.connect(  lowPass1.input );

     		
	 	// envFilter controls
      ////////////////////////
	 	envFilter.rate.set(0, 1 );
	 	// Envelope values times this amplitude give the cutoff: the 1.0 peak opens it to about
	 	// 4714 Hz, and the 0.223 frame closes it to about 1052 Hz.
	 	envFilter.amplitude.set(0, 4714.26513671875 );
      
   	envFilter.output.connect(  lowPass1.frequency );

			      
	  // pulse osc
      //////////////////////////
	plsOscBl.phase.set(0, 0.2590319812297821 );
 	plsOscBl.width.set(0, 0.2529497742652893 );

   	plsOscBl.output.connect(  add2.inputA );
	 plsOscBl2.phase.set(0, -0.3303689658641815 );
 	plsOscBl2.width.set(0, 0.2529497742652893 );

   	plsOscBl2.output.connect(  add2.inputB );

    }

    /**
     * Stage 0 clears old queues, starts both envelopes and then the note at the same time; stage 1
     * moves both into release; other stages are ignored.
     */
    public void setStage( int time, int stage) {

        switch(stage) {

			case 0:

		 		envAmp.envelopePort.clear( time );
      		envAmp.envelopePort.queueOn( time, misc0);
   			
				envFilter.envelopePort.clear( time );
      	envFilter.envelopePort.queueOn( time, envelope1);
			   start(time) ;
			break;

			case 1:
		   	// Only the amplitude release passes true, so the player can stop the note once that
		   	// release has played; the filter envelope just releases.
		   	envAmp.envelopePort.queueOff( time, misc0, true);
	
		   	envFilter.envelopePort.queueOff( time, envelope1);
			break;



        }
   }
}
