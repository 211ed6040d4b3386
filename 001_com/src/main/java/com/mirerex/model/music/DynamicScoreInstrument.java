package com.mirerex.model.music;

import com.jsyn.util.VoiceAllocator;
import com.softsynth.compose.swing.BasicScoreInstrument;
import com.softsynth.score.ScoreClock;
import com.softsynth.score.ScoreElement;

public class DynamicScoreInstrument extends BasicScoreInstrument
{

	public DynamicScoreInstrument( ScoreClock clock, VoiceAllocator voiceAllocator )
	{
		super(clock,  voiceAllocator);
	}

	
	/**
	 * A DynamicNote plays at the frequency resolved through its chain of bases. Note off is
	 * scheduled at delay plus its on time, the length edited in the track view. Other elements
	 * use the default handling.
	 */
	@Override
	public void play( ScoreElement element, double delay, double volume )
	{
		System.out.println("DynamicScoreInstrument.play(" + delay + ", " + volume);
		if (element instanceof DynamicNote)
		{
			DynamicNote noteElement = (DynamicNote) element;
			double frequency = noteElement.getFrequency();
			// A fresh note number for each note lets its noteOff match this noteOn.
			byte noteNum = nextNoteNumber();
			System.out.println("noteOn(" + noteNum + ", " + frequency + ", " + volume + ", " + delay);
			noteOn( noteNum, frequency, volume, delay );
			System.out.println("noteOff(" + noteNum + ", " + frequency + ", " + volume + ", " + (delay + noteElement.getOnTime()));
			noteOff( noteNum, frequency, volume, delay + noteElement.getOnTime() );
		} else
		{
			super.play(element, delay, volume);
		}
	}
}
