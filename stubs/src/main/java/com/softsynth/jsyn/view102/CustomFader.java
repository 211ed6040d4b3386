// Stand-in for the engine's view library (view102.CustomFader), which can't be had here: a plain
// AWT scrollbar that reports its value to CustomFaderListeners.
package com.softsynth.jsyn.view102;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public class CustomFader extends Scrollbar implements AdjustmentListener {
	Vector<CustomFaderListener> listeners = new Vector<CustomFaderListener>();

	public CustomFader(int orientation, int value, int visible, int minimum, int maximum) {
		super(orientation, value, visible, minimum, maximum);
		addAdjustmentListener(this);
	}

	public void addCustomFaderListener(CustomFaderListener listener) {
		listeners.addElement(listener);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		for (CustomFaderListener listener : listeners) {
			listener.customFaderValueChanged(this, getValue());
		}
	}
}
