/* Small working replacement for the helper library's TimeStamp: a point in engine time, in seconds. */
package com.softsynth.shared.time;

public class TimeStamp implements Comparable<TimeStamp> {
    private final double time;

    public TimeStamp(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }

    public int compareTo(TimeStamp other) {
        return Double.compare(time, other.time);
    }
}
