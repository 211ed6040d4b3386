/*
 * A 68 by 60 view for a module with a double input jack named in, showing a 42 by 42 arc-style
 * rotary knob bound to that jack's range model. Turning the knob changes the model, and each
 * change asks the engine controller to kick the module, so the new value is acted on at once.
 */
package com.mirerex.model.core;

import com.jsyn.swing.RotaryController;
import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class KnobModuleView extends ModuleView {
	private static final int HEIGHT = 60;
	private static final int WIDTH = 68;
	private static final int KNOB_HEIGHT = 42;
	private static final int KNOB_WIDTH = 42;

	public KnobModuleView() {
		super();
	}

	public KnobModuleView(ModulePresenter modulePresenter) {
		super(modulePresenter);
	}


	@Override
	public void makeJacks() {
		setSize(WIDTH, HEIGHT);
		Insets insets = getInsets();
		makeVerticalJackBoxes();
		// The module must have an InputDoubleJack named in, or the lookup or the cast fails.
		InputDoubleJack inJack = (InputDoubleJack) getModule().getJackByName("in");
		BoundedRangeModel bounds = inJack.getBoundedRangeModel();
		RotaryController knob = new RotaryController(bounds);
		knob.setStyle(RotaryController.Style.ARC);
		knob.setSize(KNOB_WIDTH, KNOB_HEIGHT);
		knob.setLocation(insets.left + 8, insets.top + 10);
		addComponent(knob);
		
		bounds.addChangeListener( new ChangeListener() {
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
