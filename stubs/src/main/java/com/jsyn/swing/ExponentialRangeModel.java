/* Small working replacement for the engine's ExponentialRangeModel (new API): slider steps map onto
 * the range of doubles exponentially (equal steps give equal ratios); the minimum must be above 0. */
package com.jsyn.swing;

public class ExponentialRangeModel extends DoubleBoundedRangeModel {
    public ExponentialRangeModel(String name, int sliderResolution, double minimum, double maximum,
            double value) {
        super(name, sliderResolution, minimum, maximum, value);
    }

    public double sliderToDouble(int sliderValue) {
        double fraction = (double) (sliderValue - getMinimum()) / (getMaximum() - getMinimum());
        return getDoubleMinimum() * Math.pow(getDoubleMaximum() / getDoubleMinimum(), fraction);
    }

    public int doubleToSlider(double value) {
        double fraction = Math.log(value / getDoubleMinimum()) / Math.log(getDoubleMaximum() / getDoubleMinimum());
        return getMinimum() + (int) Math.round(fraction * (getMaximum() - getMinimum()));
    }
}
