/* Plain stand-in for the engine's SegmentedEnvelope (new API): keeps its (duration, value) frames. */
package com.jsyn.data;

public class SegmentedEnvelope extends SequentialData {
    private final double[] data;
    private int numFrames;

    public SegmentedEnvelope(int maxFrames) {
        data = new double[maxFrames * 2];
    }

    /** @param pairs duration and value of each frame, one after the other */
    public SegmentedEnvelope(double[] pairs) {
        this(pairs.length / 2);
        write(pairs, pairs.length / 2);
    }

    /** Replaces the frames with the first numFrames (duration, value) pairs. */
    public void write(double[] pairs, int numFrames) {
        System.arraycopy(pairs, 0, data, 0, numFrames * 2);
        this.numFrames = numFrames;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getMaxFrames() {
        return data.length / 2;
    }
}
