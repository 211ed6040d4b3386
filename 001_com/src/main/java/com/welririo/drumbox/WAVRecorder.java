/*
 * Records a synth signal into a WAV file. open writes the header and builds a StreamRecorder whose
 * input port the caller connects to the sound. start and stop gate recording at the current synth
 * tick, and close rewrites the header sizes. Calls go in order: open, start, stop, close.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Use a StreamRecorder to record to a file. */
class WAVRecorder {
	StreamRecorder recorder;
	OutputStream outStream;
	WAVFileWriter waveWriter;
	public SynthInput input;

	final static int FRAMES_PER_BUFFER = 8192;

	RandomAccessFile rfile;

	/**
	 * Open the audio recording file. Sets input to the port that you can
	 * connect to the sound you want to record.
	 */
	void open(String fileName, int numChannels, int sampleRate) {
		// Failures are only printed; if they happen before the recorder is built, recorder and
		// input stay null and start and stop do nothing.
		try {
			rfile = new RandomAccessFile(fileName, "rw");
			waveWriter = new WAVFileWriter(rfile);
			outStream = new BufferedOutputStream(waveWriter);
			System.out.println("Recording to file " + fileName);
			waveWriter.writeHeader(numChannels, sampleRate);
			recorder = new StreamRecorder(outStream, FRAMES_PER_BUFFER, 4,
					numChannels);
			input = recorder.input;
		} catch (IOException e) {
			System.err.println(e);
		} catch (SecurityException e) {
			System.err.println(e);
		}
	}

	void start() {
		if (recorder != null) {
			recorder.start(Synth.getTickCount());
		}
	}

	void stop() {
		if (recorder != null) {
			recorder.stop(Synth.getTickCount());
		}
	}

	void close() {
		try {
			if (outStream != null) {
				// Buffered samples must reach the writer before fixSizes patches the header
				// lengths, and a second flush follows before closing.
				outStream.flush();
				waveWriter.fixSizes();
				outStream.flush();
				outStream.close();
				rfile.close();
			}
		} catch (IOException e) {
			System.err.println(e);
		} catch (SecurityException e) {
			System.err.println(e);
		}
	}
}
