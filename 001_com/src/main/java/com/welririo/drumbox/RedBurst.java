/*
 * Produces a short noise burst as a JSyn note. Red noise takes its amplitude from one envelope.
 * Its rate is the frequency port plus a sine LFO, multiplied by a second envelope. In setStage,
 * stage 0 clears and starts both envelopes and then the note, and stage 1 releases them.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.RedNoise;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;

public class RedBurst extends SynthNote
{
 EnvelopePlayer envPlay ;
 /**
  * Amplitude envelope: a quick rise to about 1.0, then falling steps toward 0.0.
  */
 SynthEnvelope envelope ;
 EnvelopePlayer envPlay2 ;
 SynthEnvelope envelope2 ;
    
 SineOscillator sinOsc ;
    public SynthInput modRate ;
    public SynthInput modDepth ;
 
 AddUnit add ;
 
 MultiplyUnit mult ;
 RedNoise redNse ;
 
    public RedBurst() {
        this(Synth.getSharedContext());
    }

    public RedBurst(SynthContext synthContext) {
		super(synthContext);
      double [] doubleData;
      
      // Unit generators
 		      // Envelope Data
        add(  envPlay = new EnvelopePlayer(synthContext));
        	    doubleData = new double[] {
 0.004997133607293134, 0.9957081545064378,
 0.00876979530775782, 0.9227467811158798,
 0.012325966521085075, 0.630901287553648,
 0.014278726185485598, 0.2446351931330472,
 0.018243243243243244, 0.0
  };
		envelope = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;
      
        // Holds on frame 2 (0.631) while the note is held; frames 3 and 4 fall to 0.0 after
        // queueOff.
        envelope.setSustainLoop( 2, 2 );
   		envelope.setReleaseLoop( -1, -1 );

	 		
        add(  envPlay2 = new EnvelopePlayer(synthContext));
        	    // Rate envelope applied by multiplication, so the noise rate sweeps from about
        	    // 1.06 to 4.0 times the modulated frequency before dropping to 0.0.
        	    doubleData = new double[] {
 0.0017067603290415838, 1.0643776824034334,
 0.00825945588717463, 4.0,
 0.016216216216216217, 0.0
  };
		envelope2 = new SynthEnvelope(synthContext, doubleData);
       doubleData = null ;
      
        envelope2.setSustainLoop( 2, 2 );
   		envelope2.setReleaseLoop( -1, -1 );

 	 	add(sinOsc = new SineOscillator(synthContext));
	
        add(  add = new AddUnit(synthContext));
        add(  mult = new MultiplyUnit(synthContext));
       add(  redNse = new RedNoise(synthContext));
        
      
	 	// redNse controls
      ////////////////////
      addPort( frequency = add.inputA, "frequency" );
	 	frequency.setup(0.0, 783.993123917241, 3000.0);
        addPort( amplitude = envPlay.amplitude, "amplitude" );
	 	amplitude.setup(0.0, 0.5, 1.0);
     		
   	   addPort(  output = redNse.output , "output");
      
     		
	 	// envPlay controls
      //////////////////////
	 	envPlay.rate.set(0, 1 );
   	// The amplitude port scales this envelope, and it alone sets the noise level.
   	envPlay.output.connect(  redNse.amplitude );

     		
	 	// sinOsc controls
      ////////////////////
   	sinOsc.output.connect(  add.inputB );
	 sinOsc.phase.set(0, 0.9198474287986755 );

   	addPort( modRate = sinOsc.frequency, "modRate" );
      modRate.setup(0.0, 70.10508715593286, 100.0);
   	// modDepth adds Hz to the frequency before the envelope multiplies it, so at the defaults the
   	// rate wobbles ±60.66 Hz at 70.1 Hz around 783.99 Hz.
   	addPort( modDepth = sinOsc.amplitude, "modDepth" );
      modDepth.setup(0.0, 60.66242514991346, 100.0);

     		
	 	add.output.connect(  mult.inputA );
      
     		
	 	envPlay2.rate.set(0, 1 );
     		
   	// Noise rate = (frequency + LFO) × envelope2: at the 4.0 frame and the default 783.99 Hz this
   	// is about 3136 Hz.
   	mult.output.connect(  redNse.frequency );
     		
	 	// mult controls
      ///////////////////
	 	envPlay2.amplitude.set(0, 0.999969482421875 );
   		envPlay2.output.connect(  mult.inputB );

	 	redNse.phase.set(0, 0.49388226866722107 );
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
		   	// Only the amplitude release passes true, letting the player stop the note when that
		   	// release ends.
		   	envPlay.envelopePort.queueOff( time, envelope, true);
				envPlay2.envelopePort.queueOff( time, envelope2);
			break;



        }
   }


}
