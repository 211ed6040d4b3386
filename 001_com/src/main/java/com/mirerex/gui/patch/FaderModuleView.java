/*
 * Shows a module as a horizontal slider that shares the bounded range model of its "in" jack, with
 * vertical jack boxes and a header as wide as the view. Because slider and jack use one model,
 * dragging the slider changes the jack's value directly, and every change of that model asks the
 * engine to kick the module.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider on the value of the module's "in" jack; moving it sends the value.
 */
public class FaderModuleView extends ModuleView {
	private static final int HEIGHT = 46;
	private static final int WIDTH = 140;

	public FaderModuleView() {
		super();
	}

	public FaderModuleView(ModulePresenter modulePresenter) {
		super(modulePresenter);
	}

	@Override
	public void makeJacks() {
		// The size is set before reading the insets, since the slider is sized from the 140 by 46
		// box less insets and a 10-pixel margin.
		setSize(WIDTH, HEIGHT);
		Insets insets = getInsets();
		makeVerticalJackBoxes();
		// The module must have a jack named "in" of type InputDoubleJack; otherwise the cast fails
		// or the next call is made on null.
		InputDoubleJack inJack = (InputDoubleJack) getModule().getJackByName("in");
		BoundedRangeModel bounds = inJack.getBoundedRangeModel();
		JSlider slider = new JSlider(bounds);
		slider.setOpaque(false);
		slider.setSize(WIDTH - insets.left - insets.right - 20, HEIGHT - insets.top - insets.bottom - 10);
		slider.setLocation(insets.left + 10, insets.top + 10);
		addComponent(slider);
		// The listener is on the model rather than the slider, so every value change, including
		// each step of a drag, sends a kick.
		bounds.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				getEngineController().sendKickModule(getModule());
			}
		});
	}

	@Override
	public JComponent makeHeader() {
		HeaderBox header = createTopHeaderBox(WIDTH);
		addComponent(header);
		return header;
	}
}
