/*
 * A horizontal fader canvas that holds a value clamped to 0..1 and draws it as an oval thumb over
 * a wedge outline. Dragging or releasing the mouse sets the value from the pointer's X and then
 * notifies observers through an inner Observable. The argument passed is the dragged Integer for a
 * drag and the released Integer for a release, so observers can tell them apart. Calling setValue
 * from code only clamps and repaints; it sends no notification.
 */
package com.welririo.drumbox;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Observable;
import java.util.Observer;

public class VolumeFader extends Canvas {

    ObservableProxy observable;

    /* Minimal extension to Observable to get around "protected" problem. */
    class ObservableProxy extends Observable {
        /**
         * Observable keeps setChanged and clearChanged protected, so this subclass calls them; it
         * notifies only when the changed flag is not already set.
         */
        void changed(Object arg) {
            if (!hasChanged()) {
                setChanged();
                notifyObservers(arg);
                clearChanged();
            }
        }
    }

    double value = 0.5;
    int thumbWidth = 8;
    Integer dragged = new Integer(0);
    Integer released = new Integer(1);

    /**
     * The thumb's left edge spans width minus thumbWidth, and half a thumb is added to get its
     * centre; with width 60, value 0.5 gives 26 + 4 = 30.
     */
    int valueToX(double value) {
        int width = bounds().width;
        int x1 = (int) ((width - thumbWidth) * value);
        return x1 + (thumbWidth >> 1);
    }

    /**
     * Inverse of valueToX with no clamping, so X off the track gives values below 0 or above 1
     * that setValue then clamps; with width 60, x 4 gives 0 and x 56 gives 1.
     */
    double xToValue(int x) {
        int width = bounds().width;
        return ((double) (x - (thumbWidth >> 1))) / (width - thumbWidth);
    }

    void handleMouseEvent(MouseEvent e, Object arg) {
        if (isEnabled()) {
            setValue(xToValue(e.getX()));
            observable.changed(arg);
        }
    }

    public VolumeFader() {
        observable = new ObservableProxy();

        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                handleMouseEvent(e, released);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                handleMouseEvent(e, dragged);
            }
        });
        setSize(60, 16);
    }

    public void addObserver(Observer o) {
        observable.addObserver(o);
    }

    public void deleteObserver(Observer o) {
        observable.deleteObserver(o);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double val) {
        if (val < 0.0) {
            val = 0.0;
        } else if (val > 1.0) {
            val = 1.0;
        }
        value = val;
        repaint();
    }

    public void setEnabled(boolean flag) {
        super.setEnabled(flag);
        repaint();
    };

    public void fillBackground(Graphics g, int width, int height) {
        Color bgCol = getBackground();
        if (!isEnabled())
            bgCol = bgCol.darker();
        g.setColor(bgCol);
        g.fillRect(0, 0, width, height);
    }

    /**
     * Width and height are reduced by one so the border stays inside the canvas; the two lines
     * form a wedge from the left middle that widens to full height at the right.
     */
    public void drawBackground(Graphics g, int width, int height) {
        width--;
        height--;
        g.setColor(getForeground());

        g.drawRect(0, 0, width, height);

        int x1 = thumbWidth >> 1;
        int x2 = width - x1;

        g.drawLine(x1, height / 2, x2, 0);
        g.drawLine(x1, height / 2, x2, height);
    }

    public void paint(Graphics g) {
        int width = bounds().width;
        int height = bounds().height;

        fillBackground(g, width, height);
        drawBackground(g, width, height);

        g.setColor(getForeground());
        int xp = valueToX(value);
        g.fillOval(xp - (thumbWidth >> 1), 0, thumbWidth, height);
    }
}
