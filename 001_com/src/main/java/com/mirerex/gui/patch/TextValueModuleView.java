package com.mirerex.gui.patch;

import com.mirerex.plugin.JTextFieldDouble;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.ModulePresenter;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * View of a double value as a module with a text field.
 * 
 */
public class TextValueModuleView extends ModuleView
{
	private static final int WIDTH = 90;
	private static final int HEIGHT = 40;

	public TextValueModuleView()
	{
		super();
		setSize(WIDTH, HEIGHT);
	}
	
	public TextValueModuleView(ModulePresenter presenter)
	{
		super(presenter);
		setSize(WIDTH, HEIGHT);
	}
	
	public void makeJacks()
	{
		// Assumes the module has an input jack named "in" that is an InputDoubleJack; otherwise
		// the cast fails.
		makeVerticalJackBoxes();
		
		final InputDoubleJack inJack = (InputDoubleJack) 
			getModule().getJackByName("in");
		
		// Make the text field show the current double value.
		final JTextFieldDouble textField =
			new JTextFieldDouble( inJack.getValue(), 8 );

		inJack.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent event)
			{
				double oldValue = Double.NaN;
				try {
					oldValue = textField.getValue();
				} catch( NumberFormatException nfe ) {
					// Text that is not a number, such as "Error!", is replaced by the value below.
				}
				double currentValue = inJack.getValue();
				// The field is only updated when the value differs. This keeps text the user is
				// typing from being overwritten by an equal value.
				if( oldValue != currentValue )
				{
					textField.setValue( inJack.getValue() );
				}
			}
			});
		
		//disable play keys when the text field gets focus
		textField.addFocusListener(new PlayOverrideFocusListener());
		
		// Make it conform to the size.
		Insets insets = getInsets();
		// Field width is 90-16=74, centred with 8 on each side. Height is 40-10 minus the top and
		// bottom insets.
		int sizeMargin = 16;
		int hMargin = sizeMargin;
		int vMargin = 10;
		int width = WIDTH - hMargin;
		int height = HEIGHT - vMargin - insets.top - insets.bottom;
	
		textField.setSize(width, height);
		int x = insets.left + (sizeMargin/2);
		int y = insets.top + 10;
		textField.setLocation(x, y);
		addComponent(textField);
		
		/** Process value when user presses return. */
		textField.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				try {
					double tval = textField.getValue();
					if( tval != inJack.getValue() ) {
						// A message goes to the engine only when the typed value differs from the
						// jack's value.
						getEngineController().sendPatchMessageDouble(inJack, tval);
					}
				} catch( NumberFormatException nfe ) {
					textField.setText("Error!");
					textField.selectAll();
				}
				// The module is kicked even after an equal value or a parse error.
				getEngineController().sendKickModule(getModule());
			}

		});
	}

	public JComponent makeHeader()
	{
		HeaderBox header = createTopHeaderBox(getWidth());
		addComponent(header);
		return header;
	}

}
