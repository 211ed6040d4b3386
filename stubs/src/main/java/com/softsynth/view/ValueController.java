/* Stand-in for the helper library's com.softsynth.view.ValueController: a control holding a value in
 * a range; values the user sets go to its listeners, values set by code do not. */
package com.softsynth.view;

public interface ValueController {
    void setValue(double value);

    double getDoubleValue();

    void setMinimum(double min);

    void setMaximum(double max);

    void addValueListener(ValueListener listener);
}
