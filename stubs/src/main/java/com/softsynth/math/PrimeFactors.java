/* Small working replacement for the helper library's PrimeFactors: a ratio as the exponents of its
 * prime factors (positive in the numerator, negative in the denominator). */
package com.softsynth.math;

import java.util.Map;
import java.util.TreeMap;

public class PrimeFactors {
    private final TreeMap<Long, Integer> exponents = new TreeMap<>();

    public PrimeFactors(int numerator, int denominator) {
        factor(numerator, 1);
        factor(denominator, -1);
    }

    private PrimeFactors() {
    }

    private void factor(long n, int sign) {
        for (long p = 2; n > 1; p++) {
            while (n % p == 0) {
                exponents.merge(p, sign, Integer::sum);
                n /= p;
            }
        }
        exponents.values().removeIf(e -> e == 0);
    }

    public PrimeFactors add(PrimeFactors other) {
        PrimeFactors sum = new PrimeFactors();
        sum.exponents.putAll(exponents);
        other.exponents.forEach((p, e) -> sum.exponents.merge(p, e, Integer::sum));
        sum.exponents.values().removeIf(e -> e == 0);
        return sum;
    }

    public JustRatio getJustRatio() {
        long numerator = 1;
        long denominator = 1;
        for (Map.Entry<Long, Integer> entry : exponents.entrySet()) {
            for (int i = 0; i < Math.abs(entry.getValue()); i++) {
                if (entry.getValue() > 0) {
                    numerator *= entry.getKey();
                } else {
                    denominator *= entry.getKey();
                }
            }
        }
        return new JustRatio(numerator, denominator);
    }

    /** @return for example "2^-1 * 3^1" for 3/2, or "1" when there are no factors */
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Long, Integer> entry : exponents.entrySet()) {
            text.append(text.length() > 0 ? " * " : "").append(entry.getKey()).append('^').append(entry.getValue());
        }
        return text.length() > 0 ? text.toString() : "1";
    }
}
