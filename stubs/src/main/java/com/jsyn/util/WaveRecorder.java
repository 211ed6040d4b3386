/* Small working replacement for the engine's WaveRecorder (new API): while started it records the
 * values held on its input (the engine stand-in computes no signal) into a PCM WAV file, one frame
 * per frame of engine time; close() completes the header. */
package com.jsyn.util;

import com.jsyn.Synthesizer;
import com.jsyn.ports.UnitInputPort;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveRecorder {
    private final Synthesizer synth;
    private final RandomAccessFile file;
    private final UnitInputPort input;
    private final int bits;
    private final TransportModel transport = new TransportModel();
    private double startTime;
    private long framesWritten;
    private long maxFrames = Long.MAX_VALUE;

    public WaveRecorder(Synthesizer synth, File file) throws FileNotFoundException {
        this(synth, file, 2, 16);
    }

    public WaveRecorder(Synthesizer synth, File file, int channels, int bits) throws FileNotFoundException {
        this.synth = synth;
        this.file = new RandomAccessFile(file, "rw");
        this.bits = bits;
        input = new UnitInputPort(channels, "input", 0.0);
        try {
            this.file.setLength(0);
            writeHeader();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    public UnitInputPort getInput() {
        return input;
    }

    public void addTransportListener(TransportListener listener) {
        transport.addTransportListener(listener);
    }

    public void setMaxRecordingTime(double seconds) {
        maxFrames = (long) (seconds * synth.getFrameRate());
    }

    public void start() {
        startTime = synth.getCurrentTime();
        transport.setState(TransportModel.STATE_STARTED);
    }

    /**
     * Nothing is written while recording runs: all the frames since start() are written here at
     * once, each a copy of the input's values at the moment stop() is called. The engine's
     * recorder instead writes each sample as it is computed.
     */
    public void stop() {
        if (transport.getState() != TransportModel.STATE_STARTED) {
            return;
        }
        long frames = (long) ((synth.getCurrentTime() - startTime) * synth.getFrameRate());
        frames = Math.min(frames, maxFrames - framesWritten);
        int bytes = bits / 8;
        int channels = input.getNumParts();
        byte[] frame = new byte[channels * bytes];
        for (int c = 0; c < channels; c++) {
            double v = Math.max(-1.0, Math.min(1.0, input.getValue(c)));
            long sample = Math.round(v * ((1L << (bits - 1)) - 1));
            for (int b = 0; b < bytes; b++) {
                frame[c * bytes + b] = (byte) (sample >> (8 * b));
            }
        }
        try {
            byte[] chunk = new byte[frame.length * 4096];
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = frame[i % frame.length];
            }
            file.seek(file.length());
            for (long left = frames; left > 0; left -= 4096) {
                file.write(chunk, 0, (int) Math.min(left, 4096) * frame.length);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        framesWritten += frames;
        transport.setPosition(framesWritten);
        transport.setState(TransportModel.STATE_STOPPED);
    }

    public void close() throws IOException {
        stop();
        writeHeader();
        file.close();
    }

    private void writeHeader() throws IOException {
        int channels = input.getNumParts();
        int blockAlign = channels * bits / 8;
        long dataSize = framesWritten * blockAlign;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVEfmt ".getBytes());
        b.putInt(16).putShort((short) 1).putShort((short) channels).putInt(synth.getFrameRate());
        b.putInt(synth.getFrameRate() * blockAlign).putShort((short) blockAlign).putShort((short) bits);
        b.put("data".getBytes()).putInt((int) dataSize);
        file.seek(0);
        file.write(b.array());
    }
}
