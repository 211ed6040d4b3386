/* Plain stand-in for the engine's QueueDataCommand (new API): a run of frames of some data to queue. */
package com.jsyn.ports;

import com.jsyn.data.SequentialData;

public class QueueDataCommand {
    private final SequentialData data;
    private final int startFrame;
    private final int numFrames;
    private boolean immediate;

    QueueDataCommand(SequentialData data, int startFrame, int numFrames) {
        this.data = data;
        this.startFrame = startFrame;
        this.numFrames = numFrames;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public SequentialData getSequentialData() {
        return data;
    }

    public int getStartFrame() {
        return startFrame;
    }

    public int getNumFrames() {
        return numFrames;
    }
}
