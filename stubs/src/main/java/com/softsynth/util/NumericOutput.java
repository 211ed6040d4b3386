/* Small working replacement for the helper library's NumericOutput: formats numbers as text. */
package com.softsynth.util;

import java.util.Locale;

public class NumericOutput {
    /** @return value with the given number of decimal places, padded on the left to width */
    public static String doubleToString(double value, int width, int places) {
        String text = String.format(Locale.US, "%." + places + "f", value);
        return String.format("%" + Math.max(1, width) + "s", text);
    }
}
