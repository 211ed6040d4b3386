/* Plain stand-in for the engine's Synthesizer (new API): keeps its units and a clock that runs with
 * the wall clock at the frame rate while started; it renders no sound. */
package com.jsyn;

import com.jsyn.unitgen.UnitGenerator;

import java.util.ArrayList;
import java.util.List;

public class Synthesizer {
    private final List<UnitGenerator> units = new ArrayList<>();
    private int frameRate = 44100;
    private long startNanos;
    private double stoppedTime;
    private boolean running;

    public void add(UnitGenerator unit) {
        units.add(unit);
    }

    public void start() {
        start(frameRate);
    }

    public synchronized void start(int frameRate) {
        if (!running) {
            this.frameRate = frameRate;
            startNanos = System.nanoTime() - (long) (stoppedTime * 1e9);
            running = true;
        }
    }

    public synchronized void stop() {
        stoppedTime = getCurrentTime();
        running = false;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /** @return seconds since the engine started, counted in whole frames */
    public synchronized double getCurrentTime() {
        if (!running) {
            return stoppedTime;
        }
        long frames = (System.nanoTime() - startNanos) * frameRate / 1000000000L;
        return (double) frames / frameRate;
    }

    public void sleepUntil(double time) throws InterruptedException {
        double wait = time - getCurrentTime();
        if (wait > 0) {
            Thread.sleep((long) Math.ceil(wait * 1000.0));
        }
    }

    public void sleepFor(double duration) throws InterruptedException {
        sleepUntil(getCurrentTime() + duration);
    }
}
