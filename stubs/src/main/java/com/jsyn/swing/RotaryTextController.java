/* Small working replacement for the engine's RotaryTextController (new API): a knob above a text
 * field that shows the model's value; entering a number sets it. */
package com.jsyn.swing;

import java.awt.BorderLayout;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RotaryTextController extends JPanel {
    private final DoubleBoundedRangeModel model;
    private final JTextField field;

    public RotaryTextController(DoubleBoundedRangeModel model, int numDigits) {
        super(new BorderLayout());
        this.model = model;
        add(new RotaryController(model), BorderLayout.CENTER);
        add(field = new JTextField(numDigits + 2), BorderLayout.SOUTH);
        field.addActionListener(e -> {
            try {
                model.setDoubleValue(Double.parseDouble(field.getText()));
            } catch (NumberFormatException ex) {
                showValue();
            }
        });
        model.addChangeListener(e -> showValue());
        showValue();
    }

    private void showValue() {
        field.setText(String.format(Locale.US, "%.3f", model.getDoubleValue()));
    }

    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
