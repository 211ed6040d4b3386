/*
 * Plays notes on a pool of eight subtractive synth voices whose outputs are summed into one
 * pass-through that feeds the "output" audio jack. A voice allocator and a score instrument on the
 * synthesizer's score clock decide which voice sounds each note. Each kick reads the index, pitch
 * and velocity jacks, turns them into a MIDI-pitch frequency and an amplitude, and then starts or
 * stops the note keyed by the index.
 */
package com.mirerex.model.jsyn;

import com.jsyn.instruments.SubtractiveSynthVoice;
import com.jsyn.unitgen.PassThrough;
import com.jsyn.util.VoiceAllocator;
import com.softsynth.compose.swing.BasicScoreInstrument;
import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.score.JSynScoreClock;
import com.mirerex.plugin.InputDoubleJack;
import com.mirerex.plugin.MirerexModule;

public class NotePlayerModel extends MirerexModule {

	private VoiceAllocator allocator;
	/**
	 * Size of the voice pool the allocator can hand out.
	 */
	static final int MAX_NOTES = 8;

	private InputDoubleJack indexJack;
	private InputDoubleJack velocityJack;
	private InputDoubleJack pitchJack;
	private OutputAudioJack outputJack;
	private com.jsyn.Synthesizer synth;
	private PassThrough mixer;
	private BasicScoreInstrument instrument;
	private SubtractiveSynthVoice[] voices;
	private JSynScoreClock clock;

	public NotePlayerModel() {
		super( "Play the note." );
		indexJack = new InputDoubleJack( this, "index" );
		pitchJack = new InputDoubleJack( this, "pitch" );
		pitchJack.setValue( 0.0 ); // zero means get it from index.
		velocityJack = new InputDoubleJack( this, "velocity" );
		indexJack.setKickable(true);

		synth = JSynBundle.getSynthesizer();
		synth.add( mixer = new PassThrough() );
		outputJack = new OutputAudioJack( this, "output", mixer.output );
		voices = new SubtractiveSynthVoice[MAX_NOTES];
		for( int i = 0; i < MAX_NOTES; i++ ) {
			SubtractiveSynthVoice voice = new SubtractiveSynthVoice();
			synth.add( voice );
			// All voices connect to the same pass-through input, and JSyn sums multiple
			// connections into an input port.
			voice.getOutput().connect( mixer.input );
			voices[i] = voice;
		}
		allocator = new VoiceAllocator( voices );
		clock = new JSynScoreClock(synth);
		instrument = new BasicScoreInstrument( clock, allocator );
	}

	@Override
	public void kick() {
		// The index is rounded to the nearest whole note number, so 60.4 becomes 60.
		byte noteIndex = (byte)(int)Math.round( indexJack.getValue() );
		double pitch = pitchJack.getValue();
		// Velocity is scaled by 1/128, so a velocity of 64 gives an amplitude of 0.5.
		double amplitude = velocityJack.getValue() / 128.0;
		System.out.println( "notePlayer: noteIndex = " + noteIndex );
		System.out.println( "notePlayer: pitch = " + pitch );
		// A pitch of zero falls back to the note index; for example, index 60 with pitch 0 plays
		// MIDI pitch 60, about 261.6 Hz.
		if( pitch == 0.0 ) {
			pitch = noteIndex;
		}
		double frequency = EqualTemperedTuning.getMIDIFrequency(pitch);
		System.out.println( "notePlayer: frequency = " + frequency );
		System.out.println( "notePlayer: amplitude = " + amplitude );
		// A velocity at or near zero turns into a note-off for the same index, which matches the
		// note-on sent earlier with that index.
		if( amplitude > 0.00001 ) {
			instrument.noteOn( noteIndex, frequency, amplitude, clock.getScoreTime());
		} else {
			instrument.noteOff( noteIndex, frequency, amplitude, clock.getScoreTime());
		}
	}
}
