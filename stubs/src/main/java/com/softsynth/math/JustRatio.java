/* Small working replacement for the helper library's JustRatio: a frequency ratio of two whole
 * numbers, kept as given (not reduced). */
package com.softsynth.math;

public class JustRatio {
    public long numerator;
    public long denominator;

    public JustRatio(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double getValue() {
        return (double) numerator / denominator;
    }

    public void invert() {
        long n = numerator;
        numerator = denominator;
        denominator = n;
    }

    public String toString() {
        return numerator + "/" + denominator;
    }
}
