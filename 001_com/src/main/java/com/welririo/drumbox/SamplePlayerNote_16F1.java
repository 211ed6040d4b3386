/*
 * Base for notes that play one WAV file through a 16-bit sample reader. Each subclass keeps its
 * sample in its own static field through setSample and getSample. The constructor loads the file
 * only when that field is empty, then copies it into heldSample. setStage plays heldSample, which
 * stays set after delete clears the shared field.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.SampleReader_16F1;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleWAV;

import java.io.IOException;
import java.io.InputStream;

public abstract class SamplePlayerNote_16F1 extends SynthNote
{

	public abstract void setSample( SynthSample s);
	public abstract SynthSample getSample(); 

    SampleReader_16F1 s16f1rd;
    SynthSample heldSample; // outlives the deletion of other instances

    public SamplePlayerNote_16F1(String baseName) {
        this(Synth.getSharedContext(),baseName);
    }

    public SamplePlayerNote_16F1(SynthContext synthContext, String baseName) {
		super(synthContext);
    	// getSample runs inside this constructor, so a subclass must answer from static state; its
    	// own instance fields are not yet set at this point.
    	if (getSample()==null) loadSample(synthContext, baseName);
        heldSample = getSample();
        add(  s16f1rd = new SampleReader_16F1(synthContext));
        addPort(  output = s16f1rd.output , "output");
        addPort( amplitude = s16f1rd.amplitude, "amplitude" );
	 	   amplitude.setup(0.0, 0.5, 1.0);
    }

  public void loadSample(SynthContext synthContext, String baseName )
  { 
     int freq = 22 ;
     double rate = synthContext.getFrameRate();
     
     // pick the 22K or 44K sample file to match the frame rate
     if( rate < 30000 )
     	freq = 22 ;
     else
         	freq = 44 ;
         	
      String baseFreqL =  Integer.toString(freq) ;
  	   // At a 44100 Hz frame rate with base name Snare this opens samples/Snare44K.wav; any frame
  	   // rate below 30000 selects the 22K file instead.
  	   String fileName = "samples/" + baseName + baseFreqL + "K.wav" ;
        try (InputStream inHandle = DrumBox.openFileOrURL(fileName)) {


           SynthSample sample = new SynthSampleWAV( synthContext, inHandle);

		    sample.setBaseFrequency(293.6656114469648);
        
            setSample(sample);
            
        } catch (IOException e) {
            // On failure the shared field stays null, so heldSample is null and setStage plays
            // nothing.
            System.err.println(e);
        }
 	}


    public void setStage( int time, int stage) {
        SynthSample sample = heldSample ;
        
        if( sample == null )
           return;
           
        switch(stage) {
        
  			case 0:		
				s16f1rd.samplePort.clear( time );
				// Queues every frame once; stage 1 has no case, so a started sample plays to its
				// end.
				s16f1rd.samplePort.queue( time, sample, 0, sample.getNumFrames(), 16 );
				start(time);

    		break;
        

        }
   	}

    /**
     * Clearing the shared field makes the next new instance reload the file; live instances keep
     * the sample they hold.
     */
    public void delete() {
    	super.delete();
    	setSample(null);
    }
}
