/* Small working replacement for the engine's RotaryController (new API): a knob that shows a range
 * model's value as an angle and sets it when dragged up or down. */
package com.jsyn.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;

public class RotaryController extends JComponent {
    public enum Style {
        LINE, ARC
    }

    private final BoundedRangeModel model;
    private Style style = Style.LINE;
    private double baseValue;

    public RotaryController(BoundedRangeModel model) {
        this.model = model;
        setOpaque(true);
        setPreferredSize(new Dimension(40, 40));
        model.addChangeListener(e -> repaint());
        MouseAdapter drag = new MouseAdapter() {
            private int lastY;

            public void mousePressed(MouseEvent e) {
                lastY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                int range = model.getMaximum() - model.getMinimum();
                model.setValue(model.getValue() + (lastY - e.getY()) * range / 200);
                lastY = e.getY();
            }
        };
        addMouseListener(drag);
        addMouseMotionListener(drag);
    }

    public void setStyle(Style style) {
        this.style = style;
        repaint();
    }

    /** @param baseValue fraction of the range (0..1) from which the arc is drawn */
    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
        repaint();
    }

    private double fraction() {
        return (double) (model.getValue() - model.getMinimum()) / (model.getMaximum() - model.getMinimum());
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        int size = Math.min(getWidth(), getHeight()) - 4;
        int x = (getWidth() - size) / 2;
        int y = (getHeight() - size) / 2;
        g.setColor(Color.DARK_GRAY);
        g.drawOval(x, y, size, size);
        int start = 225 - (int) (270 * baseValue);
        int angle = 225 - (int) (270 * fraction());
        if (style == Style.ARC) {
            g.setColor(Color.BLUE);
            g.fillArc(x, y, size, size, start, angle - start);
        }
        double radians = Math.toRadians(angle);
        g.setColor(Color.BLACK);
        g.drawLine(x + size / 2, y + size / 2, x + size / 2 + (int) (Math.cos(radians) * size / 2),
                y + size / 2 - (int) (Math.sin(radians) * size / 2));
    }
}
