/*
 * Creates a JSyn synthesizer and three voice pools: wave-shaping lead, subtractive rhythm and
 * noise-hit drum. Each pool is wrapped in a BasicScoreInstrument with a VoiceAllocator and the
 * shared score clock. Every voice feeds both pass-through units, which feed the two line-out
 * channels, so left and right carry the same mix. The engine starts in the constructor; start and
 * stop only attach and close the optional WAV recorder.
 */
package com.softsynth.compose.swing;

import com.jsyn.JSyn;
import com.jsyn.Synthesizer;
import com.jsyn.instruments.NoiseHit;
import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.instruments.WaveShapingVoice;
import com.jsyn.unitgen.LineOut;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.util.VoiceAllocator;
import com.jsyn.util.WaveRecorder;
import com.softsynth.score.JSynScoreClock;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreInstrument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Manage resources for score based composition.
 * 
 * Starts the synthesizer and creates the lead, rhythm and drum
 * ScoreInstruments where the score will be routed.
 * 
 */
public class ComposerSynth
{
	private Synthesizer synth;
	private LineOut lineOut;
	private JSynScoreClock clock;
	private WaveRecorder recorder;
	private PassThrough passLeft;
	private PassThrough passRight;
	private WaveShapingVoice[] leadVoices;
	private SubtractiveSynthVoice[] rhythmVoices;
	private BasicScoreInstrument leadInstrument;
	private BasicScoreInstrument rhythmInstrument;
	private BasicScoreInstrument drumInstrument;
	/**
	 * Read in the constructor and in start; it is cleared if the recorder cannot be created, so
	 * start then skips the recorder.
	 */
	private static boolean useRecorder = false;

	public ComposerSynth()
	{
		synth = JSyn.createSynthesizer();
		if (useRecorder)
		{
			// Also write it out to a file.
			File waveFile = new File("score_20130611.wav");
			try
			{
				recorder = new WaveRecorder(synth, waveFile);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				useRecorder = false;
			}
			System.out.println("Writing to WAV file " + waveFile.getAbsolutePath());
		}
		// The clock must exist before the instruments, since each BasicScoreInstrument receives
		// it.
		clock = new JSynScoreClock(synth);
		synth.add(lineOut = new LineOut());
		// The pass-through units are added before the create methods run, because those methods
		// connect every voice into them.
		synth.add(passLeft = new PassThrough());
		synth.add(passRight = new PassThrough());

		leadInstrument = createLeadInstrument(2);
		rhythmInstrument = createRhythmInstrument(8);
		drumInstrument = createDrumInstrument(2);

		// Connect unit generators.
		passLeft.output.connect(0, lineOut.input, 0);
		// Channel 0 of the line out is left and channel 1 is right.
		passRight.output.connect(0, lineOut.input, 1);

		// Start synthesis engine.
		synth.start();

		// Start LineOut. Stereo LineOut used so only need one Start for both
		// channels.
		lineOut.start();
	}

	public void start()
	{
		if (useRecorder)
		{
			// The recorder taps the same pass-through units as the line out, so it captures the
			// full mix.
			passLeft.output.connect(0, recorder.getInput(), 0);
			passRight.output.connect(0, recorder.getInput(), 1);
			recorder.start();
		}
	}

	public void stop()
	{
		// Tests the recorder reference rather than the flag, so stop only acts when a recorder was
		// actually created.
		if (recorder != null)
		{
			recorder.stop();
			try
			{
				recorder.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private BasicScoreInstrument createRhythmInstrument(int numVoices)
	{
		rhythmVoices = new SubtractiveSynthVoice[numVoices];
		for (int i = 0; i < numVoices; i++)
		{
			SubtractiveSynthVoice voice = new SubtractiveSynthVoice();
			synth.add(voice);
			voice.getOutput().connect(passLeft.input);
			voice.getOutput().connect(passRight.input);
			rhythmVoices[i] = voice;
		}

		VoiceAllocator allocator = new VoiceAllocator(rhythmVoices);
		BasicScoreInstrument instrument = new BasicScoreInstrument(clock, allocator);
		return instrument;
	}

	private BasicScoreInstrument createLeadInstrument(int numVoices)
	{
		leadVoices = new WaveShapingVoice[numVoices];
		for (int i = 0; i < numVoices; i++)
		{
			WaveShapingVoice voice = new WaveShapingVoice();
			synth.add(voice);
			voice.getOutput().connect(passLeft.input);
			voice.getOutput().connect(passRight.input);
			voice.usePreset(0);
			leadVoices[i] = voice;
		}

		VoiceAllocator allocator = new VoiceAllocator(leadVoices);
		BasicScoreInstrument instrument = new BasicScoreInstrument(clock, allocator);
		return instrument;
	}

	private BasicScoreInstrument createDrumInstrument(int numVoices)
	{
		// The drum voices are held only by their allocator, so setBrightness does not reach them.
		NoiseHit[] voices = new NoiseHit[numVoices];
		for (int i = 0; i < numVoices; i++)
		{
			NoiseHit voice = new NoiseHit();
			synth.add(voice);
			voice.getOutput().connect(passLeft.input);
			voice.getOutput().connect(passRight.input);
			voices[i] = voice;
		}

		VoiceAllocator allocator = new VoiceAllocator(voices);
		BasicScoreInstrument instrument = new BasicScoreInstrument(clock, allocator);
		return instrument;
	}

	public void setBrightness(double brightness)
	{
		// Relies on rhythmVoices and leadVoices being filled by the constructor. For example,
		// brightness 0.5 gives a cutoff of 1000 and a range of 0.6; over 0 to 1 the cutoff spans
		// 500 to 1500.
		for (SubtractiveSynthVoice voice : rhythmVoices)
		{
			voice.cutoff.set(500.0 + brightness * 1000.0);
		}
		for (WaveShapingVoice voice : leadVoices)
		{
			voice.range.set(0.2 + 0.8 * brightness);
		}
	}

	public ScoreInstrument getLeadInstrument()
	{
		return leadInstrument;
	}

	public ScoreInstrument getDrumInstrument()
	{
		return drumInstrument;
	}

	public ScoreInstrument getRhythmInstrument()
	{
		return rhythmInstrument;
	}

	public ScoreClock getClock()
	{
		return clock;
	}

}
