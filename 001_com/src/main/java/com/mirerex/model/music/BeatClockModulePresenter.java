/*
 * Pairs a new BeatClockModule with a generic module view and supplies an editor of radio buttons,
 * one per divisor, that writes the chosen divisor straight into the module.
 */
package com.mirerex.model.music;

import com.mirerex.gui.patch.GenericModuleView;
import com.mirerex.gui.patch.ModuleEditor;
import com.mirerex.gui.patch.ModuleView;
import com.mirerex.plugin.GenericModulePresenter;
import com.mirerex.plugin.Jack;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BeatClockModulePresenter extends GenericModulePresenter {
	
	private BeatClockModule beatClockModule;
	private ModuleView moduleView;
	
	public BeatClockModulePresenter() {
		super(new BeatClockModule());
		setView(moduleView = new GenericModuleView(this));
		beatClockModule = (BeatClockModule)(getModule());
	}

	private class BeatClockModuleEditor extends ModuleEditor implements PropertyChangeListener {
		
		private ButtonGroup cbg;
		
		public BeatClockModuleEditor(ModuleView moduleView) {
			super(moduleView);
		}
		
		@Override
		public Component setupJackEditors(ModuleView moduleView, Jack[] jacks) {

			// These are fixed choices laid out in a 2 by 5 grid; a divisor loaded from a file that
			// is not in this list leaves no button selected.
			final byte[] divisors = {1, 2, 3, 4, 5, 6, 7, 8, 12, 16};

			JPanel panel = new JPanel(); 
			System.out.println("BeatClockModuleEditor.setupJackEditors");
			
			JLabel label = new JLabel("Enter clocks per beat:");
			panel.add(label);
			
			cbg = new ButtonGroup();
			Panel panel2 = new Panel();
			panel2.setLayout(new GridLayout(2,5));
			
			// This is read once, when the editor is built, so the buttons show the divisor at that
			// moment.
			final int currentDivisor = beatClockModule.getDivisor();
			panel.add(panel2);
			for (final int divisor : divisors){
				JRadioButton button = createDivisorButton(divisor);
				panel2.add(button);
				// Selecting the matching button also fires its item listener, which sets the same
				// divisor again.
				if (divisor == currentDivisor)
					button.setSelected(true);
			}

			return panel;
		}
		
		private JRadioButton createDivisorButton(final int divisor){
			
			JRadioButton button = new JRadioButton("" + divisor);
			cbg.add(button);
			
			// The event state is not checked, so any item change, selection or deselection, calls
			// setDivisor with this button's own value.
			button.addItemListener(new ItemListener(){
				@Override
				public void itemStateChanged(ItemEvent e) {
					beatClockModule.setDivisor(divisor);
				}
				
			});

			return button;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			System.out.println("propertyChange in BeatClockModuleEditor");
		}
	}
	
	@Override
	public ModuleEditor createModuleEditor() {
		// Each call builds a fresh editor on the presenter's current view.
		return new BeatClockModuleEditor(getView());
	}

}
