/*
 * Holds a single LineOut with nothing connected to it, and its noteOn and noteOff do nothing, so
 * notes have no effect on it.
 */
package com.mirerex.exported;

import com.jsyn.unitgen.Circuit;
import com.jsyn.unitgen.LineOut;
import com.softsynth.shared.time.TimeStamp;

public class Untitled extends com.jsyn.unitgen.Circuit {
    LineOut lineOut;
    public Untitled() {
        add( lineOut = new LineOut() );
        lineOut.input.setup( 0.0, 0.0, 1.0 );
        lineOut.input.setup( 0.0, 0.0, 1.0 );
    }
    public void noteOn( double frequency, double amplitude, com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
    public void noteOff( com.softsynth.shared.time.TimeStamp timeStamp ) {
    }
}
