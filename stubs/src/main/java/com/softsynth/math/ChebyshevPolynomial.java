/* Small working replacement for the helper library's ChebyshevPolynomial: T(n) by the recurrence
 * T(n) = 2x T(n-1) - T(n-2), T(0) = 1, T(1) = x. */
package com.softsynth.math;

public class ChebyshevPolynomial {
    public static Polynomial T(int n) {
        double[] previous = {1.0};
        double[] current = {0.0, 1.0};
        if (n == 0) {
            return new Polynomial(previous);
        }
        for (int k = 2; k <= n; k++) {
            double[] next = new double[k + 1];
            for (int i = 0; i < current.length; i++) {
                next[i + 1] += 2.0 * current[i];
            }
            for (int i = 0; i < previous.length; i++) {
                next[i] -= previous[i];
            }
            previous = current;
            current = next;
        }
        return new Polynomial(current);
    }
}
