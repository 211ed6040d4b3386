/* Small working replacement for the engine's RecursiveSequenceGenerator (new API): a sequence of
 * values in [0, maxValue), or -1 for a rest, where each new value repeats the one 2, 4, ... or
 * 2^maxExponent steps before it with even odds, and is otherwise drawn at random; density is the
 * chance that a drawn value is a note rather than a rest. */
package com.jsyn.util;

import java.util.Random;

public class RecursiveSequenceGenerator {
    private final int maxValue;
    private final int maxExponent;
    private final int[] sequence;
    private Random random = new Random();
    private double density = 0.5;

    public RecursiveSequenceGenerator(int maxValue, int maxExponent, int length) {
        this.maxValue = maxValue;
        this.maxExponent = maxExponent;
        sequence = new int[length];
    }

    public void setRandom(Random random) {
        this.random = random;
    }

    public void setDensity(double density) {
        this.density = density;
    }

    public int next(int index) {
        int position = index % sequence.length;
        int distance = 1 << (1 + random.nextInt(maxExponent));
        int value;
        if (position >= distance && random.nextBoolean()) {
            value = sequence[position - distance];
        } else if (random.nextDouble() < density) {
            value = random.nextInt(maxValue);
        } else {
            value = -1;
        }
        sequence[position] = value;
        return value;
    }
}
