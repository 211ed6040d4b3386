/* Small working replacement for the engine's DoubleBoundedRangeModel (new API): a slider model whose
 * integer steps 0..maximum map linearly onto a range of doubles. */
package com.jsyn.swing;

import javax.swing.DefaultBoundedRangeModel;

public class DoubleBoundedRangeModel extends DefaultBoundedRangeModel {
    private final String name;
    private final double doubleMinimum;
    private final double doubleMaximum;

    public DoubleBoundedRangeModel(String name, int sliderResolution, double minimum, double maximum,
            double value) {
        super(0, 0, 0, sliderResolution);
        this.name = name;
        doubleMinimum = minimum;
        doubleMaximum = maximum;
        setDoubleValue(value);
    }

    public String getName() {
        return name;
    }

    public double getDoubleMinimum() {
        return doubleMinimum;
    }

    public double getDoubleMaximum() {
        return doubleMaximum;
    }

    public double getDoubleValue() {
        return sliderToDouble(getValue());
    }

    public void setDoubleValue(double value) {
        setValue(doubleToSlider(value));
    }

    public double sliderToDouble(int sliderValue) {
        double fraction = (double) (sliderValue - getMinimum()) / (getMaximum() - getMinimum());
        return getDoubleMinimum() + fraction * (getDoubleMaximum() - getDoubleMinimum());
    }

    public int doubleToSlider(double value) {
        double fraction = (value - getDoubleMinimum()) / (getDoubleMaximum() - getDoubleMinimum());
        return getMinimum() + (int) Math.round(fraction * (getMaximum() - getMinimum()));
    }
}
