// Stand-in for the engine's view library (view102.Tweakable), which can't be had here.
package com.softsynth.jsyn.view102;

/** Receives the value of a LabelledFader, with the control ID the fader was made with. */
public interface Tweakable {
	void tweak(int whichControl, double strength);
}
