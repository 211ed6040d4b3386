/* Stand-in for the helper library's com.softsynth.view.ValueEvent: the value a user set on a control. */
package com.softsynth.view;

import java.util.EventObject;

public class ValueEvent extends EventObject {
    private final double value;

    public ValueEvent(Object source, double value) {
        super(source);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
