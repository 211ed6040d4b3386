/*
 * Builds the panel view for a mono mixer module, placing one rotary knob per gain or amplitude
 * jack in column 0 and one per pan jack in column 1, each kind stacked down its own rows.
 * makeHeader sizes the view from the mixer's part count and output count, then creates a header
 * that spans the resulting width.
 */
package com.mirerex.model.jsyn;

import com.jsyn.swing.RotaryController;
import com.jsyn.unitgen.MixerMono;
import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.Jack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;

public class MixerView extends ModuleView {
	private static final int KNOB_WIDTH = 54;
	private static final int KNOB_HEIGHT = 40;

	private MixerUnitModule mixerModule;

	public MixerView() {
		super();
	}

	public MixerView( ModulePresenter modulePresenter ) {
		super(modulePresenter);
	}

	@Override
	public void makeJacks() {
		makeVerticalJackBoxes();
		Insets i = getInsets();
		int gainIndex = 0;
		int panIndex = 0;
		Jack[] jj = getModule().getJacks();
		for( Jack j: jj ) {
			// Jacks are matched by name prefix, and each kind keeps its own row counter, so the
			// third gain jack lands in row 2 however many pan jacks came before it.
			if(j.getName().startsWith("gain") || j.getName().startsWith("amplitude") ) {
				// The knob shares the jack's range model, so turning it changes the jack value
				// directly.
				addJackKnob( i, (gainIndex++), 0, ((InputDoubleJack)j).getBoundedRangeModel() );
			}
			if(j.getName().startsWith("pan")) {
				RotaryController rot = addJackKnob( i, (panIndex++), 1, ((InputDoubleJack)j).getBoundedRangeModel() );
				// A base value of 0.5 makes the centre of the pan range the knob's reference
				// point.
				rot.setBaseValue(0.5);
			}
		}
	}

	private void setupSize() {
		mixerModule = (MixerUnitModule) getModule();
		MixerMono mixer = (MixerMono) mixerModule.getSound();

		int numParts = mixer.gain.getNumParts();
		int channels = mixer.getNumOutputs();

		// Example: with 2 outputs the width is 16 + 2 * 54 = 124 pixels.
		int widthPixels = 16 + channels * KNOB_WIDTH;
		Insets i = getInsets();
		// One knob row per gain part plus one extra row; with 4 parts and zero insets this gives 5
		// * 40 + 0 + 0 + 10 = 210.
		int heightPixels = (numParts + 1) * KNOB_HEIGHT + i.top + i.bottom + 10;
		setSize( widthPixels, heightPixels );
	}

	private RotaryController addJackKnob( Insets i, int line, int channelIndex, BoundedRangeModel model ) {
		RotaryController rot = new RotaryController( model );
		rot.setStyle( RotaryController.Style.ARC );
		rot.setSize( KNOB_WIDTH, KNOB_HEIGHT );
		// Example: row 2, column 1 with zero insets places the knob at (58, 90).
		rot.setLocation( i.left + 4 + channelIndex * KNOB_WIDTH, i.top + KNOB_HEIGHT * line + 10 );
		addComponent( rot );
		return rot;
	}

	public JComponent makeHeader() {
		// Sizing must come first because the header is created with the width that getWidth()
		// returns.
		setupSize();
		HeaderBox header = createTopHeaderBox( getWidth() );
		addComponent( header );
		return header;
	}

}
