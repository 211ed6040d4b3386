/* Small working replacement for the engine's EnvelopeEditorPanel (new API): draws the envelope
 * points; a click right of the last point adds one (up to the maximum), dragging moves the nearest. */
package com.jsyn.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Only adds and drags points. JSyn's panel also lets the user select sustain and release loops,
 * but here loops are neither drawn nor set.
 */
public class EnvelopeEditorPanel extends JPanel {
    private static final double SECONDS_WIDE = 4.0;

    public EnvelopeEditorPanel(EnvelopePoints points, int maxPoints) {
        super(new BorderLayout());
        JComponent editor = new JComponent() {
            private int dragged = -1;

            private double seconds(int x) {
                return Math.max(0.0, x * SECONDS_WIDE / getWidth());
            }

            private double level(int y) {
                return Math.max(0.0, Math.min(1.0, 1.0 - (double) y / getHeight()));
            }

            {
                MouseAdapter mouse = new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        double time = 0.0;
                        double best = Double.MAX_VALUE;
                        dragged = -1;
                        for (int i = 0; i < points.size(); i++) {
                            time += points.getPoint(i)[0];
                            double distance = Math.abs(seconds(e.getX()) - time);
                            if (distance < best) {
                                best = distance;
                                dragged = i;
                            }
                        }
                        if (seconds(e.getX()) > time && points.size() < maxPoints) {
                            points.add(seconds(e.getX()) - time, level(e.getY()));
                            dragged = -1;
                        }
                        repaint();
                    }

                    public void mouseDragged(MouseEvent e) {
                        if (dragged >= 0) {
                            double start = 0.0;
                            for (int i = 0; i < dragged; i++) {
                                start += points.getPoint(i)[0];
                            }
                            points.set(dragged, Math.max(0.0, seconds(e.getX()) - start), level(e.getY()));
                            repaint();
                        }
                    }
                };
                addMouseListener(mouse);
                addMouseMotionListener(mouse);
            }

            protected void paintComponent(Graphics g) {
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(Color.BLUE);
                double time = 0.0;
                int lastX = 0;
                int lastY = getHeight();
                for (int i = 0; i < points.size(); i++) {
                    time += points.getPoint(i)[0];
                    int x = (int) (time * getWidth() / SECONDS_WIDE);
                    int y = (int) ((1.0 - points.getPoint(i)[1]) * getHeight());
                    g.drawLine(lastX, lastY, x, y);
                    g.fillRect(x - 3, y - 3, 6, 6);
                    lastX = x;
                    lastY = y;
                }
            }
        };
        add(editor, BorderLayout.CENTER);
    }
}
