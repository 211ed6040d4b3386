/* Small working replacement for the engine's EnvelopePoints (new API): editable (duration, value)
 * points with sustain and release loops, copied into a SegmentedEnvelope on request. */
package com.jsyn.swing;

import com.jsyn.data.SegmentedEnvelope;

import java.util.ArrayList;
import java.util.List;

public class EnvelopePoints {
    private final List<double[]> points = new ArrayList<>();
    private String name;
    private int sustainBegin = -1;
    private int sustainEnd = -1;
    private int releaseBegin = -1;
    private int releaseEnd = -1;
    private boolean dirty;

    public void setName(String name) {
        this.name = name;
    }

    public void add(double duration, double value) {
        points.add(new double[] {duration, value});
        dirty = true;
    }

    public void set(int index, double duration, double value) {
        points.set(index, new double[] {duration, value});
        dirty = true;
    }

    public int size() {
        return points.size();
    }

    public double[] getPoint(int index) {
        return points.get(index);
    }

    public void clear() {
        points.clear();
        setSustainLoop(-1, -1);
        setReleaseLoop(-1, -1);
    }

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

    public void setSustainLoop(int begin, int end) {
        sustainBegin = begin;
        sustainEnd = end;
        dirty = true;
    }

    public void setReleaseLoop(int begin, int end) {
        releaseBegin = begin;
        releaseEnd = end;
        dirty = true;
    }

    /** Copies the points (as many as the envelope holds) and the loops into the envelope. */
    public void updateEnvelope(SegmentedEnvelope envelope) {
        int count = Math.min(points.size(), envelope.getMaxFrames());
        double[] pairs = new double[count * 2];
        for (int i = 0; i < count; i++) {
            pairs[i * 2] = points.get(i)[0];
            pairs[i * 2 + 1] = points.get(i)[1];
        }
        envelope.write(pairs, count);
        envelope.setSustainBegin(sustainBegin);
        envelope.setSustainEnd(sustainEnd);
        envelope.setReleaseBegin(releaseBegin);
        envelope.setReleaseEnd(releaseEnd);
        dirty = false;
    }

    public void updateEnvelopeIfDirty(SegmentedEnvelope envelope) {
        if (dirty) {
            updateEnvelope(envelope);
        }
    }
}
