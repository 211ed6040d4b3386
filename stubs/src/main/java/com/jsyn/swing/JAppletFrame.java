/* Small working replacement for the engine's JAppletFrame (new API): a frame holding an applet;
 * test() runs its init() and start(), and closing the frame stops and destroys it and exits. */
package com.jsyn.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class JAppletFrame extends JFrame {
    private final JApplet applet;

    public JAppletFrame(String title, JApplet applet) {
        super(title);
        this.applet = applet;
        add(applet);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    public void test() {
        applet.init();
        applet.start();
        validate();
    }
}
