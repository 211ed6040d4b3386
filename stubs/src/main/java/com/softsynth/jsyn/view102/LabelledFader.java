// Stand-in for the engine's view library (view102.LabelledFader), which can't be had here: a label
// showing name and value beside a horizontal fader; each value set by the user or by setValue goes
// to the Tweakable with the fader's control ID.
package com.softsynth.jsyn.view102;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.text.DecimalFormat;

public class LabelledFader extends Panel implements CustomFaderListener {
	static final int STEPS = 1000;
	protected Tweakable target;
	int id;
	String name;
	protected double min, max;
	Label label = new Label();
	CustomFader fader = new CustomFader(Scrollbar.HORIZONTAL, 0, 1, 0, STEPS + 1);

	public LabelledFader(Tweakable target, int id, String name, double value, double min, double max) {
		this.target = target;
		this.id = id;
		this.name = name;
		this.min = min;
		this.max = max;
		setLayout(new GridLayout(1, 2));
		add(label);
		add(fader);
		fader.setUnitIncrement(STEPS / 100);
		fader.setBlockIncrement(STEPS / 10);
		fader.addCustomFaderListener(this);
		setValue(value);
	}

	/** Position of a value along the fader, 0 to 1. Subclasses map other scales. */
	protected double valueToFraction(double value) {
		return (value - min) / (max - min);
	}

	protected double fractionToValue(double fraction) {
		return min + (fraction * (max - min));
	}

	public void setValue(double value) {
		fader.setValue((int) Math.round(valueToFraction(value) * STEPS));
		use(value);
	}

	public void customFaderValueChanged(Object source, int position) {
		use(fractionToValue(position / (double) STEPS));
	}

	void use(double value) {
		label.setText(name + " = " + new DecimalFormat("0.###").format(value));
		if (target != null) {
			target.tweak(id, value);
		}
	}
}
