/*
 * Module view that sizes itself to 600 by 300 pixels and embeds a DynamicIntonationPanel built
 * from its module's score.
 */
package com.mirerex.model.music;

import com.softsynth.score.Score;
import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;

import javax.swing.JComponent;

public class DynamicIntonationView extends ModuleView {

	private static final long serialVersionUID = 1203472606693619873L;
	private static final int HEIGHT = 300;
	private static final int WIDTH = 600;
	private DynamicIntonationModel dynamicIntonationModel;

	public DynamicIntonationView() {
	}

	public DynamicIntonationView(ModulePresenter presenter) {
		super(presenter);
	}

	@Override
	public void setPresenter(ModulePresenter presenter) {
		super.setPresenter(presenter);
		// Caches the module for makeJacks; the presenter's module must be a DynamicIntonationModel
		// or the cast throws.
		dynamicIntonationModel = (DynamicIntonationModel) presenter.getModule();
	}

	@Override
	public void makeJacks() {
		setSize(WIDTH, HEIGHT);
		makeVerticalJackBoxes();

		// The score must be set before this runs, because the panel reads the score's first
		// element.
		Score dynamicScore = dynamicIntonationModel.getScore();
		DynamicIntonationPanel notePanel = new DynamicIntonationPanel(dynamicScore);

		Insets insets = getInsets();
		// With zero insets the panel is 584 by 290 at x 8, leaving an 8 pixel margin on each side.
		int y = (HEIGHT - 10) - insets.top - insets.bottom;
		notePanel.setSize((WIDTH - 16), y);
		notePanel.setLocation(insets.left + 8, insets.top);

		addComponent(notePanel);

	}

	@Override
	public JComponent makeHeader() {
		HeaderBox header = createTopHeaderBox(WIDTH);
		addComponent(header);
		return header;
	}	
	
}
