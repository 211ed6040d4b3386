/* Small working replacement for the helper library's Polynomial: coefficients, lowest power first. */
package com.softsynth.math;

public class Polynomial {
    final double[] coefficients;

    public Polynomial(double... coefficients) {
        this.coefficients = coefficients;
    }

    public double evaluate(double x) {
        double sum = 0.0;
        for (int i = coefficients.length - 1; i >= 0; i--) {
            sum = sum * x + coefficients[i];
        }
        return sum;
    }
}
