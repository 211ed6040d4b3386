/*
 * Toolbar that records the master mix and shows its level. Capture opens and starts a WaveRecorder
 * through the shared JSynMixer and registers the toolbar as its TransportListener; Stop stops and
 * closes it. The minutes box sets the recording limit for the current recorder and later ones.
 * Transport callbacks update the time label and button states on the Swing thread, and a timer
 * polls both master peak levels into a VolumeMeter.
 */
package com.mirerex.model.jsyn;

import com.jsyn.util.TransportListener;
import com.jsyn.util.TransportModel;
import com.jsyn.util.WaveRecorder;
import com.mirerex.plugin.TimeLabel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class JSynToolBar extends JToolBar implements TransportListener {
    private JButton startButton;
    private JButton stopButton;
    private TimeLabel positionLabel;
    private Timer timer;
    private JComboBox maxMinutesBox;
    /**
     * Current recording; set by Capture and cleared when the transport reports it is no longer
     * started.
     */
    private WaveRecorder recorder;
    /**
     * Recording limit in seconds, set by the minutes box listener.
     */
    protected double maxRecordingTime;
    /**
     * Read once at construction to turn frame positions into seconds.
     */
    private int frameRate;

    public JSynToolBar(final JSynMixer mixer) {
        FlowLayout layout;
        this.setLayout(layout = new FlowLayout());
        layout.setHgap(4);
        frameRate = JSynBundle.getSynthesizer().getFrameRate();

        add(new JLabel("JSyn:"));

        startButton = new JButton("Capture...");
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    recorder = mixer.openCapture();
                    // Null when the file chooser is cancelled, so nothing is started then.
                    if (recorder != null) {
                        // Listener and limit are set before starting so both cover the whole
                        // recording.
                        recorder.addTransportListener(JSynToolBar.this);
                        recorder.setMaxRecordingTime(maxRecordingTime);
                        mixer.startCapture();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        add(startButton);

        stopButton = new JButton("Stop");
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    mixer.stopCapture();
                    mixer.closeCapture();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Enabled only by stateChanged once the recorder reports it has started.
        stopButton.setEnabled(false);
        add(stopButton);


        positionLabel = new TimeLabel();
        add(positionLabel);

        final String NO_LIMIT = "--";
        String[] maxNames = {
                "1",
                "2",
                "3",
                "5",
                "10",
                "20",
                "60",
                NO_LIMIT,
        };
        maxMinutesBox = new JComboBox(maxNames);
        // Set before the listener exists, so no event fires and maxRecordingTime stays 0.0 until
        // the later selection.
        maxMinutesBox.setSelectedIndex(4);
        maxMinutesBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // NO_LIMIT leaves maxMinutes at 0; e.g. 5 gives 5 * 60.0 = 300.0 seconds.
                int maxMinutes = 0;
                String s = (String) maxMinutesBox.getSelectedItem();
                if (!NO_LIMIT.equals(s)) {
                    maxMinutes = Integer.parseInt(s);
                }
                maxRecordingTime = maxMinutes * 60.0;
                // Reads the field once so the null check and the call use the same recorder.
                WaveRecorder waveRecorder = recorder;
                if (waveRecorder != null) {
                    waveRecorder.setMaxRecordingTime(maxRecordingTime);
                }
            }
        });
        add(new JLabel("Max:"));
        add(maxMinutesBox);
        // Fires the listener now that it exists: index 2 is 3 minutes, so maxRecordingTime starts
        // at 180.0.
        maxMinutesBox.setSelectedIndex(2);
        add(new JLabel("minutes"));

        final VolumeMeter vuMeter = new VolumeMeter(JSlider.HORIZONTAL, 2);
        vuMeter.setPreferredSize( new Dimension(80,15) );
        add(vuMeter);

        // Swing timer every 33 ms, about 30 meter updates a second, run on the event thread.
        timer = new Timer(33, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                double volume0 = mixer.getMasterVolume(0);
                double volume1 = mixer.getMasterVolume(1);
                vuMeter.volumeChanged(volume0, volume1);
            }
        });
        timer.start();

        validate();
    }

    @Override
    public void positionChanged(TransportModel transportModel, final long position) {
        // Called by the recorder, so the label update is posted to the Swing thread; e.g. position
        // 88200 at 44100 frames per second shows 2.0 seconds.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                positionLabel.setTime((double) (position) / frameRate);
            }
        });
    }

    @Override
    public void stateChanged(TransportModel transportModel, final int state) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Any state other than started counts as stopped: Capture is re-enabled, Stop is
                // disabled and the recorder is dropped so later limit changes do not reach it.
                boolean running = (state == TransportModel.STATE_STARTED);
                startButton.setEnabled(!running);
                stopButton.setEnabled(running);
                if (!running) {
                    recorder = null;
                }
            }
        });
    }
}
