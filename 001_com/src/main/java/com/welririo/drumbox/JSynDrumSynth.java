/*
 * Schedules drum hits on a JSyn synthesizer. init registers the instrument factories by class
 * name, sizes a stereo mixer to the instruments that loaded, and gives each instrument a voice
 * allocator feeding its own mixer input; it also adds a WAV recorder on the mixer outputs when
 * recordedFilename is already set. Calls must go init, start, then hit and sleepUntilTime, then
 * stop and term. Every per-instrument structure uses the same index: the position in instruments,
 * the mixer input, the allocators slot and the insIndex given to hit.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.util.BussedVoiceAllocator;
import com.softsynth.jsyn.view11x.UsageDisplay;

import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

/** DrumSynth implementation built on JSyn. */
public class JSynDrumSynth implements DrumSynth {
    /**
     * Read only inside init, so it must be set before init for the mix to be recorded as well as
     * played.
     */
    String recordedFilename = null;
    /**
     * Passed to Synth.start; the recorder is opened with the literal 44100, which matches it.
     */
    static final double FRAME_RATE = 44100.0;

    WAVRecorder recorder = null;

    /**
     * Holds InstrumentFactory objects in registration order, and that order defines every
     * instrument index.
     */
    Vector instruments;
    LineOut lineOut;
    SynthMixer mixer;
    DrumVoiceAllocator[] allocators;
    /**
     * With 0.2, sleepUntilTime(5.0) wakes at the tick for 4.8 seconds.
     */
    double advanceTime = 0.2; // how far ahead to schedule notes
    Panel synthPanel;
    /**
     * Size of each allocator's pool; once it is full, steal in hit has to reuse a voice.
     */
    static final int MAX_VOICES_PER_DRUM = 4;

    /**
     * Loads a voice class once by reflection and keeps its display name, its frequency multiplier
     * and whether it takes a pitch; makeVoice builds a fresh voice on every call.
     */
    class InstrumentFactory {
        private String name;
        private Class drumClass;
        private double transpose = 1.0; // multiplies the hit frequency

        /** TRUE if type of instrument can be pitch classed. */
        private boolean tunable = false;

        public InstrumentFactory(String pName, String pClassName)
            throws ClassNotFoundException {
            name = pName;
            // An unknown class name throws ClassNotFoundException here, which init catches.
            drumClass = Class.forName(pClassName);
        }

        public InstrumentFactory(String pName,
            String pClassName, double pTranspose)
            throws ClassNotFoundException {
            this(pName, pClassName);
            transpose = pTranspose;
        }

        public InstrumentFactory(String pName,
            String pClassName, double pTranspose, boolean pTunable)
            throws ClassNotFoundException {
            this(pName, pClassName, pTranspose);
            tunable = pTunable;
        }

        public String getName() {
            return name;
        }

        /**
         * Needs a public no-argument constructor; the two exceptions are wrapped into
         * SynthException by DrumVoiceAllocator.makeVoice.
         */
        public SynthNote makeVoice() throws InstantiationException, IllegalAccessException {
            return (SynthNote) drumClass.newInstance();
        }

        public boolean isTunable() {
            return tunable;
        }

        public double getTranspose() {
            return transpose;
        }
    }

    /**
     * Start JSyn. Create the instruments, the mixer and a voice allocator
     * per instrument. Connect the mixer to the LineOut.
     */
    public synchronized void init() {
        Synth.initialize(); // make sure JSyn is running
        // Create list of instruments.
        instruments = new Vector();
        // A missing class ends registration at that entry, so later entries are skipped and
        // earlier ones stay; everything below is sized from the count that loaded.
        try {
            // Pitched percussion
            instruments.addElement( new InstrumentFactory( "DrumWoodFM","com.welririo.drumbox.DrumWoodFM", 2.0 ) );
            instruments.addElement( new InstrumentFactory( "KickDrum","com.welririo.drumbox.SampleKickDrum22K", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "Timbale","com.welririo.drumbox.SampleTimbale22K", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "Snare","com.welririo.drumbox.SampleSnare22K", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "RedBurst","com.welririo.drumbox.RedBurst", 8.0 ) );
            instruments.addElement( new InstrumentFactory( "CowBell","com.welririo.drumbox.SampleCowbell22K", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "OpenHat","com.welririo.drumbox.OpenHat", 4.0 ) );
            instruments.addElement( new InstrumentFactory( "WoodBlock","com.welririo.drumbox.DrumWoodFM", 8.0 ) );
            instruments.addElement( new InstrumentFactory( "Zoop","com.welririo.drumbox.Zoop", 8.0 ) );
            instruments.addElement( new InstrumentFactory( "Claps","com.welririo.drumbox.HandClaps", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "SweepUp","com.welririo.drumbox.SweepUp", 2.0 ) );
            instruments.addElement( new InstrumentFactory( "PluckedGong","com.welririo.drumbox.PluckedGong", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "DrumLowFM","com.welririo.drumbox.DrumWoodFM", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "LowBellFM","com.welririo.drumbox.SimpleBellFM", 1.0 ) );
            instruments.addElement( new InstrumentFactory( "RingModBell","com.softsynth.jsyn.circuits.RingModBell", 8.0 ) );
            instruments.addElement( new InstrumentFactory( "HighBellFM","com.welririo.drumbox.SimpleBellFM", 4.0 ) );
            instruments.addElement( new InstrumentFactory( "Sonar","com.welririo.drumbox.SonarPulse", 6.0 ) );
            instruments.addElement( new InstrumentFactory( "Bass3Op","com.welririo.drumbox.BassDrumFM", 0.5 ) );

            // Tunable, with frequency field.
            instruments.addElement( new InstrumentFactory( "Fwump","com.welririo.drumbox.Fwump",1.0,true ) );
            instruments.addElement( new InstrumentFactory( "PulseLead","com.welririo.drumbox.PulseLead",2.0,true ) );
            instruments.addElement( new InstrumentFactory( "SawBL","com.softsynth.jsyn.circuits.FilteredSawtoothBL",1.0,true ) );
            instruments.addElement( new InstrumentFactory( "Chebyshev","com.welririo.drumbox.ChebyshevOsc", 1.0, true ) );
            instruments.addElement( new InstrumentFactory( "SineCubedWah","com.welririo.drumbox.SineCubedWah", 2.0, true ) );
        } catch( ClassNotFoundException e ) {
            System.err.println( e );
        }

        // Create mixer and connect output to LineOut.
        mixer = new SynthMixer( this.getNumInstruments() , 2 );
        lineOut = new LineOut();
        mixer.connectOutput( 0, lineOut.input, 0 );
        mixer.connectOutput( 1, lineOut.input, 1 );
        // add allocator to each channel of the mixer
        allocators = new DrumVoiceAllocator[this.getNumInstruments()];
        for(int i=0; i<this.getNumInstruments(); i++ ) {
            allocators[i] = new DrumVoiceAllocator( MAX_VOICES_PER_DRUM , i );
            mixer.connectInput( i , allocators[i].getOutput(), 0 );
            // Pan 0.0 gives 0.5 gain on each side.
            setPan( i , 0.0 );
        }
        if( recordedFilename != null ) {
            recorder = new WAVRecorder();
            recorder.open( recordedFilename, 2, 44100 );
            mixer.connectOutput( 0, recorder.input, 0 );
            mixer.connectOutput( 1, recorder.input, 1 );
        }
    }

    /**
     * Works only after init, since mixer and lineOut are created there. The synth engine is
     * started before its units.
     */
    public void start() {
        Synth.start( 0, FRAME_RATE );
        mixer.start();
        lineOut.start();
        if( recorder != null ) recorder.start();
    }

    /**
     * Shuts down in the reverse order of start.
     */
    public synchronized void stop() {
        if( recorder != null ) recorder.stop();
        mixer.stop();
        lineOut.stop();
        Synth.stop();
    }

    /**
     * The allocator loop must run before removeAllElements, because getNumInstruments would then
     * return 0 and skip it. Afterwards every allocator slot is null.
     */
    public synchronized void term() {
        if( recorder != null ) recorder.close();
        mixer.delete();
        lineOut.delete();
        for(int i=0; i<this.getNumInstruments(); i++ ) {
            allocators[i].clear();
            allocators[i].delete();
            allocators[i] = null;
        }
        instruments.removeAllElements();
        Synth.terminate();
    }

    public void setPan( int insIndex , double pan ) {
        // Maps pan -1..1 to a right gain of 0..1, and left takes the rest. For example, pan 0.5
        // gives right 0.75 and left 0.25, and pan -1 is fully left.
        double rightGain = (pan + 1.0) * 0.5;
        double leftGain = 1.0 - rightGain;
        mixer.setGain( insIndex , 0, leftGain );
        mixer.setGain( insIndex , 1, rightGain );
    }

    /**
     * Builds each voice from the factory at its own instrument index and turns reflection failures
     * into SynthException.
     */
    class DrumVoiceAllocator extends BussedVoiceAllocator {
        int insIndex;

        public DrumVoiceAllocator( int maxVoices, int pInsIndex ) {
            super( maxVoices );
            insIndex = pInsIndex;
        }

        public SynthCircuit makeVoice() throws SynthException {
            SynthNote circ = null;
            try {
                circ = ((InstrumentFactory) instruments.elementAt(insIndex)).makeVoice();
            } catch( IllegalAccessException e ) {
                throw new SynthException( e.toString() );
            } catch( InstantiationException e ) {
                throw new SynthException( e.toString() );
            }
            // The allocator hands back whatever addVoiceToMix returns for the new circuit.
            return addVoiceToMix( circ );
        }
    }

    // Drum information methods ============================
    public int getNumInstruments() {
        // Returns 0 before init, so callers can check the count safely.
        return (instruments == null) ? 0 : instruments.size();
    }

    public String getInstrumentName(int insIndex) {
        return((InstrumentFactory) instruments.elementAt(insIndex)).getName();
    }

    public boolean isTunable(int insIndex) {
        return((InstrumentFactory) instruments.elementAt(insIndex)).isTunable();
    }

    /**
     * Linear search by name that returns -1 when the name is not found; with duplicate names the
     * first match wins.
     */
    public int getInstrumentIndex(String insName) {
        int insIndex = (-1);
        int i = 0;
        for (Enumeration enumer = instruments.elements(); enumer.hasMoreElements(); i++) {
            InstrumentFactory ins = (InstrumentFactory) enumer.nextElement();
            if (ins.getName().equals(insName)) {
                insIndex = i;
                break;
            }
        }
        return insIndex;
    }

    int secondsToTicks(double seconds) {
        // The int cast truncates, so any time shorter than one tick becomes 0.
        return (int)( Synth.getTickRate() * seconds );
    }

    public void hit(double time, double duration, int insIndex, double frequency, double amplitude) {
        try {
            int onTick = secondsToTicks(time);
            int durTicks = secondsToTicks(duration);
            // A zero-length hit is stretched to one tick so the voice still gets an interval.
            if( durTicks == 0 ) durTicks = 1;
            // Keeps the voice for twice the duration so the release can decay; onTick 1000 with
            // durTicks 10 gives doneTick 1019.
            int doneTick = onTick + durTicks*2 - 1;
            // take a voice from the pool, stealing one if necessary
            SynthNote voice = (SynthNote) allocators[insIndex].steal(onTick, doneTick);
            if (voice != null) {
                // A 110 Hz hit on OpenHat, which has transpose 4.0, plays at 440 Hz.
                double freq = frequency * ((InstrumentFactory)instruments.elementAt(insIndex)).getTranspose();
                voice.noteOn(onTick, freq, amplitude);
                // schedule turning off any note right in the middle but let it decay out past that
                int offTick = onTick + ( durTicks >> 1  );
                voice.noteOff(offTick);
            }
            else // need to expand number of voices
            // maybe force voices to end
            if (numNullReports++ < 10) {
                System.err.println("JSynDrumSynth: allocator returned null at time " + onTick);
            }
        } catch (SynthException e) {
            SynthAlert.showError(e);
        }
    }
    int numNullReports = 0;

    public double getTime() {
        return Synth.getTickCount() / Synth.getTickRate();
    }

    public void sleepUntilTime(double time) throws InterruptedException {
        // wake up advanceTime early so notes can be scheduled ahead.
        try {
            // A SynthException is shown through SynthAlert and not thrown, so the method then
            // returns straight away.
            Synth.sleepUntilTick(secondsToTicks(time - advanceTime));
        } catch (SynthException e) {
            SynthAlert.showError(e);
        }
    }

    public Panel getPanel()
    {
        // The panel is created lazily on the first call and then reused.
        if (synthPanel == null) {
            synthPanel = new Panel();
            synthPanel.add(new UsageDisplay());
        }
        return synthPanel;
    }

    // TEST ROUTINES ===========================================
    // Self test. Print the time every five seconds.
    public static void main(String args[]) {
        // Prints the time ten times, five seconds apart, using sleepUntilTime, which wakes
        // advanceTime early.
        JSynDrumSynth synth = new JSynDrumSynth();
        synth.init();
        synth.start();

        double time = synth.getTime();
        for (int i = 0; i < 10; i++) {
            System.out.println("Time = " + time);
            time += 5.0;
            try {
                synth.sleepUntilTime(time);
            } catch (InterruptedException e) {
            }
        }
    }
}
