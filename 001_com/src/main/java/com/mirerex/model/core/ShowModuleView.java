/*
 * Shows the "set" jack's current value as text in that jack's component, refreshing on every
 * change event from the jack.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.GenericModuleView;
import com.mirerex.gui.patch.JackInABox;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.ModulePresenter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShowModuleView extends GenericModuleView {
	private InputDoubleJack setJack;
	private JackInABox setComp;

	public ShowModuleView() {
		super();
	}

	public ShowModuleView(ModulePresenter presenter) {
		super(presenter);
	}

	public void makeJacks() {
		super.makeJacks();

		// Assumes the module has a jack named "set" that is an InputDoubleJack, and that its view
		// is a JackInABox.
		setJack = (InputDoubleJack) getModule().getJackByName("set");
		setComp = (JackInABox) getJackView(setJack);
		setJack.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateDisplay();
			}
		});

		// Called once here so the value appears before the first change event.
		updateDisplay();
	}

	private void updateDisplay() {
		setComp.setText("" + setJack.getValue());
	}
}
