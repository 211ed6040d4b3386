/*
 * Keeps a text field in step with a DoubleRangeModel in both directions. Pressing Enter parses the
 * text into the model, and each model change rewrites the text with NumericOutput and marks the
 * field clean. Text that is not a number is replaced by Error! and selected.
 */
package com.mirerex.plugin;

import com.softsynth.tools.view.JTextFieldDirty;
import com.softsynth.util.NumericOutput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JTextFieldDouble extends JTextFieldDirty {
	DoubleRangeModel mModel;
	
	/** A field with a model of its own, holding the given value. */
	public JTextFieldDouble( double value, int numCharacters) {
		// Minimum and maximum both equal value; the model's setValue does not check the range, so
		// other values are still stored.
		this( new DoubleRangeModel( value, value, value ), numCharacters );
	}

	public JTextFieldDouble( DoubleRangeModel model, int numCharacters) {
		super(numCharacters);
		mModel = model;
		
		updateText();
		addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					double val = Double.valueOf( getText() );
					mModel.setValue(val);
				} catch(NumberFormatException e) {
					// if not a number then set text to "Error!" 
					setText("Error!");
					selectAll();
				}
			}
			
		});
		
		mModel.addChangeListener( new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateText();
			}
		});
	}
	
	private void updateText() {
		super.setText( NumericOutput.doubleToString( mModel.getValue(), 1, 4 ) );
		markClean();
	}

	/**
	 * Parses the current text rather than reading the model, so unsubmitted edits are included and
	 * non-numeric text throws.
	 */
	public double getValue() throws NumberFormatException {
		return Double.valueOf( getText() );
	}

	public void setValue(double value) {
		mModel.setValue(value);
	}
	
}
