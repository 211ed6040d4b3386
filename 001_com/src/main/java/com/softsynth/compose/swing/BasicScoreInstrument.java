/*
 * Turns score notes into note-on and note-off pairs on a VoiceAllocator. Each score time is
 * converted to real time through the clock and wrapped in a TimeStamp, so the synth schedules the
 * event. Each note gets a rolling byte tag, which lets its off event find the voice its on event
 * took.
 */
package com.softsynth.compose.swing;

import com.jsyn.util.VoiceAllocator;
import com.softsynth.jsyn.EqualTemperedTuning;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreElement;
import com.softsynth.score.ScoreInstrument;
import com.softsynth.score.ScoreNote;
import com.softsynth.shared.time.TimeStamp;

/**
 * ScoreInstrument that uses a VoiceAllocator to grab a voice and use it to play notes.
 * 
 */
public class BasicScoreInstrument implements ScoreInstrument
{
	private VoiceAllocator allocator;
	/**
	 * Incremented before use, so the tags run 2..127, 0, 1, 2 and so on; a tag repeats after 128
	 * notes.
	 */
	private byte nextTag = 1;
	private ScoreClock scoreClock;

	public BasicScoreInstrument( ScoreClock scoreClock, VoiceAllocator allocator )
	{
		this.scoreClock = scoreClock;
		this.allocator = allocator;
	}

	public synchronized void noteOnFor(double freq, double scoreTime, double duration) 
	{
		  // Uses a fixed amplitude of 0.2.
		  noteOnFor(freq,0.2,scoreTime,duration);
	}

	public void noteOn(byte noteID, double frequency, double amplitude, double scoreTime) 
	{
		  // The event is scheduled for the converted time rather than played when the method is
		  // called.
		  double when = scoreClock.convertScoreTimeToRealTime( scoreTime );
		  TimeStamp stamp = new TimeStamp( when );
		  allocator.noteOn(noteID, frequency, amplitude, stamp );
	}

	public void noteOff(byte noteID, double frequency, double amplitude, double scoreTime) {
		  double when = scoreClock.convertScoreTimeToRealTime( scoreTime );
		  TimeStamp stamp = new TimeStamp( when );
		  allocator.noteOff(noteID, stamp);
	}

	public void noteOnFor(double freq, double amplitude, double scoreTime, double duration) 
	{
		byte noteID = nextNoteNumber();
		noteOn(noteID,freq,amplitude,scoreTime);
		// The off time is computed in score time and converted separately, so a faster tempo gives
		// a shorter real duration.
		noteOff(noteID,freq,amplitude,scoreTime+duration);
	}

	@Override
	public void play(ScoreElement element, double scoreTime, double gain) 
	{
		// Elements that are not ScoreNote are ignored.
		if( element instanceof ScoreNote )
		{
			ScoreNote note = (ScoreNote) element;
			double midiPitch = note.getValue();
			// The note value is treated as a MIDI pitch, its on time as the duration, and the
			// player's gain as the amplitude.
			double freq = EqualTemperedTuning.getMIDIFrequency(midiPitch);
			byte noteID = nextNoteNumber();
			noteOn(noteID,freq,gain,scoreTime);
			noteOff(noteID,freq,gain,scoreTime+note.getOnTime());
		}
	}

	public byte nextNoteNumber()
	{
		// Masking with 127 keeps the tag in 0..127, for example 127 becomes 0.
		nextTag = (byte) ((nextTag + 1) & 127);
		return nextTag;
	}

}
