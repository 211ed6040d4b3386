/*
 * Master stereo bus: each channel is a unity Multiply whose inputA receives every track added
 * through addTrack, and whose output drives one LineOut channel, a PeakFollower for level readout
 * and, while capturing, one part of a WaveRecorder. Capture runs openCapture, startCapture,
 * stopCapture, closeCapture; openCapture itself stops and closes any earlier recording first.
 */
package com.mirerex.model.jsyn;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitOutputPort;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.Multiply;
import com.jsyn.unitgen.PeakFollower;
import com.jsyn.util.WaveRecorder;
import com.mirerex.gui.EasyFileChooser;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Stereo output mixer that allows the creation of a master WAV recording
 * by combining several stereo tracks
 *
 */

public class JSynMixer {
    private LineOut lineOut;
    private JFrame frame;
    private Synthesizer synth;

    // Use 2 mono gains for easier connection to the parts of the WaveRecorder input.
    private Multiply[] masterGains;
    /**
     * One per channel, read by getMasterVolume.
     */
    private PeakFollower[] masterPeakFollowers;
    private WaveRecorder recorder;
    private File lastRecordingFile;

    public JSynMixer(Synthesizer synth) {
        this.synth = synth;
        synth.add(lineOut = new LineOut());
        masterGains = new Multiply[2];
        masterPeakFollowers = new PeakFollower[2];

        for (int i = 0; i < masterPeakFollowers.length; i++) {
            synth.add(masterGains[i] = new Multiply());
            synth.add(masterPeakFollowers[i] = new PeakFollower());
            masterGains[i].output.connect(masterPeakFollowers[i].input);
            masterGains[i].output.connect(0, lineOut.input, i);
            // Setting inputB to 1.0 makes each gain pass inputA through unchanged.
            masterGains[i].inputB.set(1.0);
            // Started on their own because their outputs are not connected to any started unit.
            masterPeakFollowers[i].start();
        }
        lineOut.start();
    }

    public WaveRecorder openCapture() throws IOException {
        // Finishes any earlier recording before asking for a new file.
        stopCapture();
        closeCapture();

        File file = EasyFileChooser.chooseSaveFile("Select a WAV file and folder for the audio capture.",
                frame, lastRecordingFile, ".wav");
        // When the chooser is cancelled the file is null; closeCapture has already cleared
        // recorder, so null is returned and nothing is connected.
        if (file != null) {
            lastRecordingFile = file;
            // Two channels at 24 bits per sample.
            recorder = new WaveRecorder(synth, file, 2, 24);
            System.out.println("Writing to WAV file " + file.getAbsolutePath());

            for (int i = 0; i < masterGains.length; i++) {
                masterGains[i].output.connect(0, recorder.getInput(), i);
            }
        }
        return recorder;
    }

    public void startCapture() throws IOException {
        // Needs a recorder from an openCapture call that returned non-null; recorder is null
        // otherwise.
        recorder.start();
    }

    public void stopCapture() throws IOException {
        if (recorder != null) recorder.stop();
    }

    public void closeCapture() throws IOException {
        // Disconnects both recorder parts before closing, then clears the field so later stop or
        // close calls do nothing.
        if (recorder != null) {
            for (int i = 0; i < masterGains.length; i++) {
                recorder.getInput().disconnectAll(i);
            }
            recorder.close();
            recorder = null;
        }
    }

    public void addTrack(UnitOutputPort output0, UnitOutputPort output1) {
        output0.connect(masterGains[0].inputA);
        output1.connect(masterGains[1].inputA);
    }

    public double getMasterVolume(int channel) {
        // Channel is 0 or 1; returns the first value in that follower's output buffer.
        return masterPeakFollowers[channel].output.getValues()[0];
    }
}
