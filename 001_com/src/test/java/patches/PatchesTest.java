/*
 * Starts the JSyn engine with 0 before each test and stops it after. Each patch is played through
 * play, and its inner unit ports are read to see where frequency 440 and amplitude 0.25 went.
 */
package patches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.softsynth.jsyn.LineOut;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthNote;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Plays each patch as a caller does and checks where its frequency and amplitude go. */
public class PatchesTest
{
	@Before
	public void startEngine()
	{
		Synth.startEngine( 0 );
	}

	@After
	public void stopEngine()
	{
		Synth.stopEngine();
	}

	/** Connects the output, sets frequency 440 and amplitude 0.25, starts the note and releases it. */
	static void play( SynthNote voice )
	{
		LineOut lineOut = new LineOut();
		voice.output.connect( 0, lineOut.input, 0 );
		voice.frequency.set( 440.0 );
		voice.amplitude.set( 0.25 );
		double usage = Synth.getUsage();
		// Stage 0 starts the note, which must raise engine usage; stage 1 then releases it.
		voice.setStage( Synth.getTickCount(), 0 );
		assertTrue( "note started", Synth.getUsage() > usage );
		voice.setStage( Synth.getTickCount(), 1 );
	}

	@Test
	public void sawAmpEnvPlaysTheSawUnderTheEnvelope()
	{
		Saw_ampenv voice = new Saw_ampenv();
		play( voice );
		assertEquals( 440.0, voice.sawOscBl.frequency.get(), 0.0 );
		assertEquals( 0.25, voice.envPlay.amplitude.get(), 0.0 );
	}

	@Test
	public void analogVoiceTakesFrequencyBeforeTheVibratoAndKeepsItsModulation()
	{
		AnalogVoiceC voice = new AnalogVoiceC();
		play( voice );
		// Frequency enters add1's inputA rather than the oscillator, and modRate and lfo1 keep the
		// values the patch set after being played.
		assertEquals( 440.0, voice.add1.inputA.get(), 0.0 );
		assertEquals( 0.25, voice.envAmp.amplitude.get(), 0.0 );
		assertEquals( 8.704862252871402, voice.modRate.get(), 0.0 );
		assertEquals( 47.29236954836945, voice.lfo1.amplitude.get(), 0.0 );
	}

	@Test
	public void sawSineChordPlayerSpreadsFrequencyAndAmplitudeIntoTheSineChord()
	{
		SawSineChordPlayer voice = new SawSineChordPlayer();
		play( voice );
		// One frequency feeds the delay input, the inner sine directly and mult's inputA next to a
		// fixed 1.5.
		assertEquals( 440.0, voice.delay.input.get(), 0.0 );
		assertEquals( 440.0, voice.patch.sineOsc1.frequency.get(), 0.0 );
		assertEquals( 440.0, voice.patch.mult.inputA.get(), 0.0 );
		assertEquals( 1.5, voice.patch.mult.inputB.get(), 0.0 );
		assertEquals( 0.25, voice.patch.envPlay.amplitude.get(), 0.0 );
		// Amplitude reaches both the inner envelope and the outer mult.
		assertEquals( 0.25, voice.mult.inputA.get(), 0.0 );
	}
}
