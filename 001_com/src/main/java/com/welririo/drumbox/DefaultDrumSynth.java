/*
 * Silent DrumSynth that prints each hit and keeps time in seconds measured from its own
 * construction, so sequencing code can run without sound output. getTime() and sleepUntilTime()
 * both work from creationTime, so times passed to sleepUntilTime() are on the same scale that
 * getTime() returns.
 */
package com.welririo.drumbox;

import java.awt.Panel;

/**
	The DefaultDrumSynth class implement the DrumSynth interface
	in silence so that we can use it to test the sequencing engine
	when we don't have a sonic engine.
*/

public class DefaultDrumSynth implements DrumSynth {
	String[] drumNames = {
		"Bass",
		"Snare",
		"Zinger"
	};
	long creationTime;
	
	public DefaultDrumSynth() {
		creationTime = System.currentTimeMillis();
	}
	
    public void init() {
    }
    public void start() {
    }
    public void stop() {
    }
    public void term() {
    }
    public int getNumInstruments() {
    	return drumNames.length;
    }
    public String getInstrumentName(int insIndex) {
    	return drumNames[insIndex];
    }
    public int getInstrumentIndex(String insName) {
    	for(int i = 0; i < drumNames.length; i++) {
    		if(drumNames[i].equals(insName)) {
    			return i;
    		}
    	}
    	// Matching is exact and case-sensitive; an unknown name gives -1.
    	return -1;
    }
    public boolean isTunable(int insIndex) {
    	// Even indexes are tunable: Bass (0) and Zinger (2) give true, Snare (1) false.
    	if((insIndex&1) == 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    public void hit(double time, double duration, int insIndex, double frequency, double amplitude) {
    	System.out.println("Hit at "+time+", # "
    		+insIndex+", "+frequency+", "+amplitude);
    }
    public void setPan(int insIndex, double pan) {
    }
    public double getTime() {
    	long elapsedTime = System.currentTimeMillis()-creationTime;
    	return (double)elapsedTime*0.001;
    }
    public void sleepUntilTime(double time) throws InterruptedException {
    	long wakeupTime = (long)(time * 1000) + creationTime;
    	// A target already in the past gives a non-positive sleepFor, so the call returns without
    	// sleeping. For example, time 2.5 wakes at creationTime + 2500 ms.
    	long sleepFor = wakeupTime - System.currentTimeMillis();
    	if (sleepFor > 0) {
        	Thread.sleep(sleepFor);
        }
    }
    public Panel getPanel() {
    	return null;
    }
    
    public static void main(String[] args) {
    	DefaultDrumSynth synth = new DefaultDrumSynth();
    	double time = synth.getTime();
		for(int i = 0; i < 10; i++) {
			System.out.println("Time = "+time);
			time += 5.0;
			try {
	    		synth.sleepUntilTime(time);
	    	} catch(InterruptedException e) {
	    	}
		}
    }
}
