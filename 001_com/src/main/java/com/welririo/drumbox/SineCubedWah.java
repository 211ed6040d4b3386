/*
 * Makes a vibrato sine whose tone moves between a plain and a cubed version of itself, as a JSyn
 * note. The frequency port plus a slow sine LFO sets the main oscillator. Its output is multiplied
 * by itself twice to form the cube. A crossfade mixes the cube and the plain sine, steered by a
 * second envelope mapped to −1..+1. In setStage, stage 0 starts both envelopes and the note, and
 * stage 1 releases them.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.CrossFade;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class SineCubedWah extends SynthNote
{
 SineOscillator sinOsc1 ;
 MultiplyUnit mult1 ;
 MultiplyUnit mult ;
 EnvelopePlayer envPlay ;
 SynthEnvelope envelope ;
    
 EnvelopePlayer envPlay2 ;
 SynthEnvelope envelope2 ;
    
 CrossFade xfade ;
 SineOscillator sinOsc ;
 
    public SynthInput modRate ;
    public SynthInput modDepth ;
 
 AddUnit add ;
 
 MultiplyAddUnit multAdd ;

    public SineCubedWah() {
        this(Synth.getSharedContext());
    }

    public SineCubedWah(SynthContext synthContext) {
		super(synthContext);
      double [] doubleData;
      
      // Unit generators

 		add(sinOsc1 = new SineOscillator(synthContext) );

        add(  mult1 = new MultiplyUnit(synthContext));
        add(  mult = new MultiplyUnit(synthContext));
       		// Envelope Data
        add(  envPlay = new EnvelopePlayer(synthContext));
        	    doubleData = new double[] {
 0.022046921265340125, 0.9916666666666667,
 0.062466276918463695, 0.675,
 0.08451319818380382, 0.5208333333333334,
 0.166700381855903, 0.25416666666666665,
 0.33329961814409703, 0.0
  };
		envelope = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;
      
        // Holds on frame 2 (0.521) while the note is held; frames 3 and 4 fall to 0.0 after
        // queueOff.
        envelope.setSustainLoop( 2, 2 );
   		envelope.setReleaseLoop( -1, -1 );


        add(  envPlay2 = new EnvelopePlayer(synthContext));
        	    doubleData = new double[] {
 0.12083077115539317, 0.9875,
 0.15949661792511896, 0.7,
 0.1651260943139412, 0.475,
 0.12269053439152777, 0.025
  };
		envelope2 = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;
      
        // With no loop, the crossfade sweep runs through its four frames, about 0.57 s.
        envelope2.setSustainLoop( -1, -1 );
   		envelope2.setReleaseLoop( -1, -1 );

   		
        add(  xfade = new CrossFade(synthContext));
        add(  sinOsc = new SineOscillator(synthContext));
        add(  add = new AddUnit(synthContext));

        add(  multAdd = new MultiplyAddUnit(synthContext));

        
      
	 	// sinOsc1 controls
      ///////////////////////
	 	sinOsc1.phase.set(0, -0.6176204681396484 );
   	// mult1 squares the sine and mult multiplies that by the sine again, giving the cube; the
   	// envelope level is cubed as well, so an amplitude of 0.5 gives a cube peaking near 0.125.
   	sinOsc1.output.connect(  mult1.inputA );
   	sinOsc1.output.connect(  mult1.inputB );
   	sinOsc1.output.connect(  mult.inputB );
     		
   		// The plain sine goes into crossfade input part 1, and the cube goes into part 0 below.
   		sinOsc1.output.connect( 0, xfade.input , 1);
     		
	 	// mult1 controls
      /////////////////////
   	mult1.output.connect(  mult.inputA );
     		
	 	// mult controls: sinOsc1 cubed
      ///////////////////
   		addPort( output = xfade.output , "output");
	 	mult.output.connect(  xfade.input );
     		
   		envPlay2.output.connect(  multAdd.inputA );

	 	// envPlay2 controls
      ////////////////////////
	 	envPlay2.rate.set(0, 1 );
	 	envPlay2.amplitude.set(0, 0.999969482421875 );
      
     		
	 	// envPlay controls
      //////////////////////
	 	envPlay.rate.set(0, 1 );
   		addPort( amplitude = envPlay.amplitude, "amplitude" );
	 	amplitude.setup(0.0, 0.5, 1.0);
   	envPlay.output.connect(  sinOsc1.amplitude );
     		
	 	// sinOsc   controls
      ///////////////////
	 	sinOsc.phase.set(0, 0.6138342022895813 );
   	sinOsc.output.connect(  add.inputB );
 		addPort( modRate = sinOsc.frequency, "modRate" );
	 	modRate.setup(0.0, 6.894346345377035, 10.0);

   		addPort( modDepth = sinOsc.amplitude, "modDepth" );
	 	// modDepth is a deviation in Hz added to the frequency: the defaults give ±5.85 Hz at 6.89
	 	// Hz around 349.23 Hz.
	 	modDepth.setup(0.0, 5.847927654734587, 100.0);

     		
	 	// add controls
      ///////////////////
   	   add.output.connect(  sinOsc1.frequency );
	 	addPort( frequency = add.inputA, "frequency" );

	 	frequency.setup(0.0, 349.22923456435507, 3000.0);
     		
	 	// multAdd controls: maps envPlay2 output to a crossfade position
      //////////////////////
	 	multAdd.inputB.set(0, 2 );
	  multAdd.inputC.set(0, -1 );
     		
    		multAdd.output.connect(  xfade.fade );

    }

    public void setStage( int time, int stage) {

        switch(stage) {

			case 0:
		 		envPlay.envelopePort.clear( time );
      		envPlay.envelopePort.queueOn( time, envelope);
   			
				envPlay2.envelopePort.clear( time );
      		envPlay2.envelopePort.queueOn( time, envelope2);
	  		start(time) ;
			break;

		   case 1:
		   	envPlay.envelopePort.queueOff( time, envelope, true);
				// Only the amplitude release passes true, letting the player stop the note when
				// that release ends.
				envPlay2.envelopePort.queueOff( time, envelope2);
			break;



        }
   }


}
