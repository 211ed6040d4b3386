/* Small working replacement for the engine's VoiceAllocator (new API): plays tagged notes on a set
 * of voices, reusing the voice of a tag already sounding, else the voice that has been off the
 * longest, else stealing the one that started first. */
package com.jsyn.util;

import com.jsyn.unitgen.UnitVoice;
import com.softsynth.shared.time.TimeStamp;

public class VoiceAllocator {
    private final UnitVoice[] voices;
    private final int[] tags;
    private final boolean[] on;
    private final long[] ages;
    private long counter;

    public VoiceAllocator(UnitVoice[] voices) {
        this.voices = voices;
        tags = new int[voices.length];
        on = new boolean[voices.length];
        ages = new long[voices.length];
        java.util.Arrays.fill(tags, -1);
    }

    private int find(int tag) {
        for (int i = 0; i < voices.length; i++) {
            if (on[i] && tags[i] == tag) {
                return i;
            }
        }
        return -1;
    }

    private int allocate(int tag) {
        int index = find(tag);
        if (index >= 0) {
            return index;
        }
        long oldestOff = Long.MAX_VALUE;
        long oldestOn = Long.MAX_VALUE;
        int off = -1;
        int steal = 0;
        for (int i = 0; i < voices.length; i++) {
            if (!on[i] && ages[i] < oldestOff) {
                oldestOff = ages[i];
                off = i;
            } else if (on[i] && ages[i] < oldestOn) {
                oldestOn = ages[i];
                steal = i;
            }
        }
        return off >= 0 ? off : steal;
    }

    public synchronized UnitVoice noteOn(int tag, double frequency, double amplitude, TimeStamp timeStamp) {
        int index = allocate(tag);
        tags[index] = tag;
        on[index] = true;
        ages[index] = counter++;
        voices[index].noteOn(frequency, amplitude, timeStamp);
        return voices[index];
    }

    public synchronized void noteOff(int tag, TimeStamp timeStamp) {
        int index = find(tag);
        if (index >= 0) {
            on[index] = false;
            ages[index] = counter++;
            voices[index].noteOff(timeStamp);
        }
    }
}
