/* Small working replacement for the helper library's TextOutput: a shared log window. Every line
 * goes to standard output and, once the window is open, to its text area as well. */
package com.softsynth.util;

import java.awt.Frame;
import java.awt.TextArea;

public class TextOutput {
    private static Frame frame;
    private static TextArea area;
    private static final StringBuilder lines = new StringBuilder();

    public static synchronized void open() {
        if (frame == null) {
            frame = new Frame("Text Output");
            area = new TextArea(lines.toString(), 12, 80);
            area.setEditable(false);
            frame.add(area);
            frame.pack();
            frame.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosing(java.awt.event.WindowEvent e) {
                    frame.setVisible(false);
                }
            });
        }
        frame.setVisible(true);
    }

    public static synchronized void println(String line) {
        System.out.println(line);
        lines.append(line).append('\n');
        if (area != null) {
            area.append(line + "\n");
        }
    }

    public static synchronized void bringToFront() {
        open();
        frame.toFront();
    }

    public static synchronized void close() {
        if (frame != null) {
            frame.dispose();
            frame = null;
            area = null;
        }
    }
}
