/* Stand-in for the helper library's EditableRotaryKnob: a rotary knob (drag up or down to turn it)
 * above a text field that shows its value and sets it on Return. */
package com.softsynth.tools.view;

import com.softsynth.view.ValueController;
import com.softsynth.view.ValueEvent;
import com.softsynth.view.ValueListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditableRotaryKnob extends JPanel implements ValueController {
    private final ArrayList<ValueListener> listeners = new ArrayList<ValueListener>();
    private final JTextField field;
    private final JComponent knob;
    private double value, min, max;
    private int lastY;

    public EditableRotaryKnob(String label, double initial, double minimum, double maximum, int columns) {
        super(new BorderLayout());
        min = minimum;
        max = maximum;
        if (label != null) add(new JLabel(label), BorderLayout.NORTH);
        knob = new JComponent() {
            protected void paintComponent(Graphics g) {
                int d = Math.min(getWidth(), getHeight()) - 4, x = (getWidth() - d) / 2, y = (getHeight() - d) / 2;
                g.setColor(Color.white);
                g.fillOval(x, y, d, d);
                g.setColor(Color.black);
                g.drawOval(x, y, d, d);
                double f = max == min ? 0 : (value - min) / (max - min);
                double angle = Math.toRadians(225 - 270 * f);
                g.drawLine(x + d / 2, y + d / 2, x + d / 2 + (int) (d / 2 * Math.cos(angle)), y + d / 2 - (int) (d / 2 * Math.sin(angle)));
            }
        };
        MouseAdapter turner = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                lastY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                userSet(value + (lastY - e.getY()) * (max - min) / 100.0);
                lastY = e.getY();
            }
        };
        knob.addMouseListener(turner);
        knob.addMouseMotionListener(turner);
        add(knob, BorderLayout.CENTER);
        field = new JTextField(columns);
        field.addActionListener(e -> {
            try {
                userSet(Double.parseDouble(field.getText()));
            } catch (NumberFormatException ex) {
                setValue(this.value);
            }
        });
        add(field, BorderLayout.SOUTH);
        setValue(initial);
    }

    private void userSet(double v) {
        setValue(Math.max(min, Math.min(max, v)));
        ValueEvent event = new ValueEvent(this, value);
        for (ValueListener listener : new ArrayList<ValueListener>(listeners)) listener.valueChanged(event);
    }

    public void setValue(double value) {
        this.value = value;
        field.setText(String.format("%.4g", value));
        knob.repaint();
    }

    public double getDoubleValue() {
        return value;
    }

    public void setMinimum(double min) {
        this.min = min;
        knob.repaint();
    }

    public void setMaximum(double max) {
        this.max = max;
        knob.repaint();
    }

    public void addValueListener(ValueListener listener) {
        listeners.add(listener);
    }
}
