/* Stand-in for the helper library's com.softsynth.view.CustomFaderDouble: a fader (a Swing slider)
 * holding a double value between a minimum and a maximum. */
package com.softsynth.view;

import java.util.ArrayList;

import javax.swing.JSlider;

public class CustomFaderDouble extends JSlider implements ValueController {
    private static final int STEPS = 1000;
    private final ArrayList<ValueListener> listeners = new ArrayList<ValueListener>();
    private double value, min, max;
    private boolean setting;

    /** orientation: 0 horizontal, 1 vertical. */
    public CustomFaderDouble(int orientation, double value, double min, double max) {
        super(orientation, 0, STEPS, 0);
        this.min = min;
        this.max = max;
        setValue(value);
        addChangeListener(e -> {
            if (setting) return;
            this.value = this.min + (this.max - this.min) * getValue() / STEPS;
            ValueEvent event = new ValueEvent(this, this.value);
            for (ValueListener listener : new ArrayList<ValueListener>(listeners)) listener.valueChanged(event);
        });
    }

    public void setValue(double value) {
        this.value = value;
        setting = true;
        setValue(max == min ? 0 : (int) Math.round(STEPS * (value - min) / (max - min)));
        setting = false;
    }

    public double getDoubleValue() {
        return value;
    }

    public void setMinimum(double min) {
        this.min = min;
        setValue(value);
    }

    public void setMaximum(double max) {
        this.max = max;
        setValue(value);
    }

    public void addValueListener(ValueListener listener) {
        listeners.add(listener);
    }
}
