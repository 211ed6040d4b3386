/*
 * Builds an editor panel for a double-valued jack: min, value and max text fields above a slider.
 * Pressing enter in a field sets the jack's range or value, keeps min below max, clips the value
 * into range, kicks the jack and marks the module dirty. The slider is bound to the jack's range
 * model, so moving it changes the jack directly. A change listener then copies the new value into
 * the value field and marks the module dirty.
 */
package com.mirerex.gui.patch;

import com.mirerex.plugin.JTextFieldDouble;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.JackEditor;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class InputDoubleJackEditor implements JackEditor {
	private InputDoubleJack jack;
	private JTextFieldDouble minField;
	private JTextFieldDouble valueField;
	private JTextFieldDouble maxField;
	private JSlider slider;
	private JPanel fieldPanel;

	private ModulePresenter modulePresenter;

	private JPanel panel;

	public InputDoubleJackEditor(InputDoubleJack in, ModulePresenter modulePresenter)
	{
		this.jack = in;
		this.modulePresenter = modulePresenter;
		panel = new JPanel();
		// The two grid cells fill in the order they are added: setupFields puts the fields on top
		// and setupSlider puts the slider below.
		panel.setLayout( new GridLayout(2,1) );
		setupFields();
		setupSlider();
	}

	private void setupSlider() {
		slider = new JSlider(JSlider.HORIZONTAL);
		BoundedRangeModel boundedRangeModel = jack.getBoundedRangeModel();
		// Because the slider shares the jack's model, its moves write straight to the jack with no
		// copy step.
		slider.setModel(boundedRangeModel);
		slider.setSize(100, 30);
		panel.add(slider);
		String title = jack.getName();
		panel.setBorder(BorderFactory.createTitledBorder(title));
        // Fires on every model change, whether it comes from the slider or from clipAndSetValue,
        // so the value field always shows the jack's value.
        boundedRangeModel.addChangeListener( new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                valueField.setValue( jack.getValue() );
                modulePresenter.markDirty();
                
            }
            
        });
	}

	private void setupFields() {
		fieldPanel = new JPanel();
		panel.add(fieldPanel);
		
		fieldPanel.add(new JLabel("Min:"));
		fieldPanel.add(minField = new JTextFieldDouble(jack.getMin(), 8) );
		minField.addFocusListener( new PlayOverrideFocusListener() );
		fieldPanel.add(new JLabel("Value:"));
		fieldPanel.add(valueField = new JTextFieldDouble(jack.getValue(), 8));
		valueField.addFocusListener( new PlayOverrideFocusListener() );
		fieldPanel.add(new JLabel("Max:"));
		fieldPanel.add(maxField = new JTextFieldDouble(jack.getMax(), 8));
		maxField.addFocusListener( new PlayOverrideFocusListener() );
		
		minField.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					double newMin = minField.getValue();
					double currentMax = jack.getMax();
					// Keeps min strictly below max; with max 10 a min of 12 becomes 9.9, with max 0
					// or below it becomes max - 0.01.
					if (newMin >= currentMax)
					{
						newMin = (currentMax > 0) ? currentMax * 0.99 : currentMax - 0.01;
						minField.setValue( newMin );
					}
					jack.setMin(newMin);
					// Re-clips the current value so it stays inside the new range.
					clipAndSetValue(jack.getValue());
				}
				catch (NumberFormatException e)
				{
					// Text that fails to parse shows Error! fully selected, so the next keystrokes
					// replace it. The jack is left unchanged.
					minField.setText("Error!");
					minField.selectAll();
				}
			}
		});

		valueField.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					double value = valueField.getValue();
					clipAndSetValue(value);
				}
				catch (NumberFormatException e)
				{
					valueField.setText("Error!");
					valueField.selectAll();
				}
			}
		});

		maxField.addActionListener(  new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				try
				{
					double newMax = maxField.getValue();
					double currentMin = jack.getMin();
					if (newMax <= currentMin)
					{
						// With min 2 a max of 1 becomes 2.02; with min 0 or below it becomes
						// min + 0.01.
						newMax = (currentMin > 0) ? currentMin * 1.01 : currentMin + 0.01;
						maxField.setValue( newMax );
					}
					jack.setMax(newMax);
					// Re-clips the current value against the new maximum.
					clipAndSetValue(jack.getValue());
				}
				catch (NumberFormatException e)
				{
					maxField.setText("Error!");
					maxField.selectAll();
				}
			}
		});

	}
	/**
	 * If the value is outside the range then set the limit value instead.
	 */
	protected void clipAndSetValue(double value)
	{
		// For example, with a range of 0 to 10, a value of 12 becomes 10 and -3 becomes 0.
		if (value > jack.getMax()) value = jack.getMax();
		if (value < jack.getMin()) value = jack.getMin();
		jack.setValue(value);
		jack.kick();
        modulePresenter.markDirty();
	}

	@Override
	public Component getComponent()
	{
		return panel;
	}

}
