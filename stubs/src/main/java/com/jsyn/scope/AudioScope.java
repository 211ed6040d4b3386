/* Small working replacement for the engine's AudioScope (new API): while started, its view samples
 * the probed output ports' values on a timer and draws them as traces. */
package com.jsyn.scope;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitOutputPort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Each probe gets a ring of 256 slots. A 20 ms Swing timer fills the ring at a shared cursor with
 * one getValue reading per tick, then repaints. Traces are drawn from index 0, so the newest
 * sample sits at the cursor, not at the right edge.
 */
public class AudioScope {
    public enum TriggerMode {
        AUTO, NORMAL
    }

    private static final int SAMPLES = 256;
    private final List<UnitOutputPort> probes = new ArrayList<>();
    private final List<double[]> traces = new ArrayList<>();
    private TriggerMode triggerMode = TriggerMode.AUTO;
    private final View view = new View();
    private int cursor;
    private final Timer timer = new Timer(20, e -> sample());

    /**
     * The synthesizer is ignored here, whereas JSyn's scope reads audio from it; this one only
     * polls port values on the timer.
     */
    public AudioScope(Synthesizer synth) {
    }

    public void addProbe(UnitOutputPort port) {
        probes.add(port);
        traces.add(new double[SAMPLES]);
    }

    /**
     * Only the label text changes; no sample is held back or aligned to a trigger.
     */
    public void setTriggerMode(TriggerMode triggerMode) {
        this.triggerMode = triggerMode;
        view.controls.setText("Trigger: " + triggerMode);
    }

    public void start() {
        timer.start();
    }

    public void stop() {
        timer.stop();
    }

    public View getView() {
        return view;
    }

    private void sample() {
        for (int i = 0; i < probes.size(); i++) {
            traces.get(i)[cursor] = probes.get(i).getValue();
        }
        cursor = (cursor + 1) % SAMPLES;
        view.repaint();
    }

    public class View extends JPanel {
        final JLabel controls = new JLabel("Trigger: " + triggerMode);

        View() {
            super(new BorderLayout());
            add(new JComponent() {
                protected void paintComponent(Graphics g) {
                    g.setColor(Color.BLACK);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    g.setColor(Color.YELLOW);
                    for (double[] trace : traces) {
                        for (int x = 1; x < SAMPLES; x++) {
                            g.drawLine((x - 1) * getWidth() / SAMPLES, y(trace[x - 1]), x * getWidth() / SAMPLES, y(trace[x]));
                        }
                    }
                }

                private int y(double value) {
                    return (int) ((1.0 - value) * getHeight() / 2);
                }
            }, BorderLayout.CENTER);
            add(controls, BorderLayout.SOUTH);
        }

        public void setControlsVisible(boolean visible) {
            controls.setVisible(visible);
        }
    }
}
