/*
 * A 46 by 46 module view that shows the matched key on a button beside vertical jack boxes.
 * Pressing the button sends the module's on message and releasing it sends the off message, so the
 * module can be played with the mouse. setKey relabels the button, so makeJacks must have created
 * it first.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.HeaderBox;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

public class KeyMatchModuleView extends ModuleView {
	private static final int HEIGHT = 46;
	private static final int WIDTH = 46;
	private KeyMatchModule keyMatchModule;
	private JButton keyButton;

	public KeyMatchModuleView() {
		super();
		setSize(WIDTH, HEIGHT);
	}
	
	public KeyMatchModuleView(ModulePresenter modulePresenter) {
		super(modulePresenter);
		setSize(WIDTH, HEIGHT);
		// Only this constructor sets keyMatchModule, which makeJacks and the mouse handlers read.
		this.keyMatchModule = (KeyMatchModule) getModule();
	}

	public void makeJacks() {
		setSize(WIDTH, HEIGHT);
		makeVerticalJackBoxes();
		keyButton = new JButton(""+keyMatchModule.getKey());
		keyButton.addMouseListener( new MouseAdapter() { 
			public void mousePressed( MouseEvent e ) {
				keyMatchModule.sendOnMessage();
			}
			public void mouseReleased( MouseEvent e ) {
				keyMatchModule.sendOffMessage();
			}
		});
		Insets insets = getInsets();
		// Make as tall as possible within margins.
		final int margin = 10;
		final int buttonHeight = 36;
		// E.g. with zero insets the button is 30 by 36 and sits 10 pixels down, which fills the
		// 46-pixel height exactly.
		keyButton.setSize(30, buttonHeight - insets.top - insets.bottom);
		// No margin, so the key's letter fits the small button.
		keyButton.setMargin(new Insets(0, 0, 0, 0));
		// Position within margins.
		keyButton.setLocation(insets.left, insets.top + margin);
		addComponent(keyButton);
	}

	public JComponent makeHeader() {
		HeaderBox header = createTopHeaderBox(getWidth());
		addComponent(header);
		return header;
	}
	
	public void setKey(char key) {
		keyButton.setText(""+key);
	}
}
