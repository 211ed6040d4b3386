/* Plain stand-in for the engine's SequentialData (new API): frames of data with optional sustain
 * and release loops (frame indices, -1 when not set). */
package com.jsyn.data;

public abstract class SequentialData {
    private int sustainBegin = -1;
    private int sustainEnd = -1;
    private int releaseBegin = -1;
    private int releaseEnd = -1;

    public abstract int getNumFrames();

    public int getSustainBegin() {
        return sustainBegin;
    }

    public int getSustainEnd() {
        return sustainEnd;
    }

    public int getReleaseBegin() {
        return releaseBegin;
    }

    public int getReleaseEnd() {
        return releaseEnd;
    }

    public void setSustainBegin(int frame) {
        sustainBegin = frame;
    }

    public void setSustainEnd(int frame) {
        sustainEnd = frame;
    }

    public void setReleaseBegin(int frame) {
        releaseBegin = frame;
    }

    public void setReleaseEnd(int frame) {
        releaseEnd = frame;
    }
}
