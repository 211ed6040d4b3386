/* Small working replacement for the helper library's PolynomialTableData: a polynomial sampled at
 * evenly spaced points from -1 to +1. */
package com.softsynth.math;

public class PolynomialTableData {
    private final double[] data;

    public PolynomialTableData(Polynomial polynomial, int numFrames) {
        data = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            data[i] = polynomial.evaluate(-1.0 + 2.0 * i / (numFrames - 1));
        }
    }

    public double[] getData() {
        return data;
    }
}
