/*
 * Plays each exported voice the way a caller would and checks what noteOn and noteOff leave in its
 * fields. play builds a fresh synthesizer for every voice and wires the voice's output to a
 * LineOut when it has one. It then checks the frequency and amplitude ports and the named gate
 * inputs. playQueued runs play first and then inspects the data queue of the envelope reader.
 * Private and nested parts of a voice are reached through field, which walks dotted field paths by
 * reflection.
 */
package com.mirerex.exported;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.data.SegmentedEnvelope;
import com.jsyn.ports.QueueDataCommand;
import com.jsyn.ports.UnitInputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.UnitGate;
import com.jsyn.unitgen.UnitGenerator;
import com.jsyn.unitgen.UnitVoice;
import com.jsyn.unitgen.VariableRateMonoReader;
import com.softsynth.shared.time.TimeStamp;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.obsaren.music.FMVoice2;
import org.obsaren.music.JunkPatch;
import org.obsaren.music.NicksRing;
import org.obsaren.music.NoPorts;

/** The exported voices as a caller plays them: added to a synthesizer, wired to a LineOut, noteOn, noteOff. */
public class ExportedVoicesTest {
    /** Follows a dotted path of fields from the voice: declared ones (possibly package-private) or inherited public ones. */
    private static Object field(Object owner, String path) throws Exception {
        // Each segment is looked up on the runtime class of the object reached so far, so
        // "voice.DAHDSR" reads the field voice of the outer voice and then DAHDSR of that object.
        for (String name : path.split("\\.")) {
            Field f;
            try {
                // getDeclaredField finds fields of any access, but only those declared by the
                // exact runtime class; inherited fields fall through to getField, which sees
                // public fields up the hierarchy. A name found by neither throws
                // NoSuchFieldException out of the helper.
                f = owner.getClass().getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                f = owner.getClass().getField(name);
            }
            // Needed to read package-private or private fields from this package.
            f.setAccessible(true);
            owner = f.get(owner);
        }
        return owner;
    }

    /**
     * gates names the UnitGate fields that must read 1 after noteOn and 0 after noteOff; with no
     * gates, only the ports and the connection are checked.
     */
    private static void play(UnitVoice voice, String... gates) throws Exception {
        Synthesizer synth = JSyn.createSynthesizer();
        LineOut lineOut = new LineOut();
        synth.add(lineOut);
        // The cast requires every voice passed in to also be a UnitGenerator, or the call fails
        // with ClassCastException.
        synth.add((UnitGenerator) voice);
        // Voices without an output are added and played but never connected.
        if (voice.getOutput() != null) {
            voice.getOutput().connect(0, lineOut.input, 0);
            assertTrue(lineOut.input.isConnected(0));
        }
        synth.start();
        voice.noteOn(330.0, 0.25, new TimeStamp(synth.getCurrentTime()));
        // These two voices are exempt from the port check; for every other voice, field must find
        // both names or the test fails.
        if (!(voice instanceof NoPorts) && !(voice instanceof SineMix)) {
            assertEquals(330.0, ((UnitInputPort) field(voice, "frequency")).getValue(), 0.0);
            assertEquals(0.25, ((UnitInputPort) field(voice, "amplitude")).getValue(), 0.0);
        }
        for (String gate : gates) {
            // The gate name doubles as the assertion message, so a failure names the envelope that
            // stayed closed.
            assertEquals(gate, 1.0, ((UnitGate) field(voice, gate)).input.getValue(), 0.0);
        }
        voice.noteOff(new TimeStamp(synth.getCurrentTime() + 0.5));
        for (String gate : gates) {
            assertEquals(gate, 0.0, ((UnitGate) field(voice, gate)).input.getValue(), 0.0);
        }
        // Stopping here matters because each call to play starts its own synthesizer.
        synth.stop();
    }

    /** Envelope voices: noteOn queues up to the end of the sustain loop, noteOff the rest. */
    private static void playQueued(UnitVoice voice, int onFrames, int offFrames) throws Exception {
        // No gates are passed, so play checks only the ports before the queue is inspected.
        play(voice);
        SegmentedEnvelope envelope = (SegmentedEnvelope) field(voice, "segEnv");
        List<QueueDataCommand> queue = ((VariableRateMonoReader) field(voice, "monoRdr")).dataQueue.getQueue();
        // Exactly two commands are expected: the part up to the end of the sustain loop and the
        // release part.
        assertEquals(2, queue.size());
        assertSame(envelope, queue.get(0).getSequentialData());
        assertEquals(0, queue.get(0).getStartFrame());
        assertEquals(onFrames, queue.get(0).getNumFrames());
        // The second command starts where the first ends; for SawSegEnv with 4 and 2, frames 0 to
        // 3 are queued on noteOn and frames 4 to 5 on noteOff.
        assertEquals(onFrames, queue.get(1).getStartFrame());
        assertEquals(offFrames, queue.get(1).getNumFrames());
    }

    @Test
    public void playedVoicesSetTheirPortsAndGateOrQueueTheirEnvelopes() throws Exception {
        play(new DualFMVoice(), "ampEnv", "modEnv");
        play(new FMVoice(), "ampEnv", "modEnv");
        play(new FMVoiceZZZ(), "ampEnv", "modEnv");
        play(new FMVoice2(), "ampEnv", "modEnv");
        play(new SawVoice(), "ampEnv");
        play(new NestedVoice(), "ampEnv", "modEnv", "voice.DAHDSR");
        play(new FmEnvNick(), "voice.DAHDSR");
        play(new FmEnvUnique(), "voice.DAHDSR");
        play(new JunkPatch(), "DAHDSR", "envAD");
        play(new SineMix());
        play(new NoPorts());
        playQueued(new SawSegEnv(), 4, 2);
        playQueued(new NicksRing(), 5, 1);
    }

    @Test
    public void fmVoicesWireFrequencyModulationAndEnvelopesToTheOutput() throws Exception {
        // Each path is resolved from the voice through field, so "atimes.inputA" is the inputA
        // port of the voice's atimes unit.
        String[] inputs = {"outputPassThrough.input", "atimes.inputA", "atimes.inputB", "aPower2.input",
                "sineOscPM.frequency", "sineOscPM.amplitude", "sineOscPM.modulation", "ampEnv.amplitude",
                "atimes2.inputA", "sineOsc2.frequency", "sineOsc2.amplitude", "modEnv.amplitude"};
        for (UnitVoice voice : new UnitVoice[] {new DualFMVoice(), new FMVoice(), new FMVoiceZZZ()}) {
            for (String input : inputs) {
                // The message joins the class name and the path, so a failure shows which voice
                // left which input unconnected.
                assertTrue(voice.getClass().getSimpleName() + "." + input, ((UnitInputPort) field(voice, input)).isConnected());
            }
        }
    }
}
