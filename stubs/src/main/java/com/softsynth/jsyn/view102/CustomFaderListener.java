// Stand-in for the engine's view library (view102.CustomFaderListener), which can't be had here.
package com.softsynth.jsyn.view102;

/** Told the new value each time the user moves a CustomFader. */
public interface CustomFaderListener {
	void customFaderValueChanged(Object source, int value);
}
