/* Stand-in for the helper library's com.softsynth.view.ValueListener: told of values the user sets. */
package com.softsynth.view;

public interface ValueListener {
    void valueChanged(ValueEvent e);
}
