// Stand-in for the engine's view library (view11x.LabelledFader), which can't be had here: the same
// labelled fader as view102's.
package com.softsynth.jsyn.view11x;

import com.softsynth.jsyn.view102.Tweakable;

public class LabelledFader extends com.softsynth.jsyn.view102.LabelledFader {
	public LabelledFader(Tweakable target, int id, String name, double value, double min, double max) {
		super(target, id, name, value, min, max);
	}
}
