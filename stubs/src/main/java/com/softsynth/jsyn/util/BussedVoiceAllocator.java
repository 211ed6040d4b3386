// Stand-in for the synthesis engine's old API utility (com.softsynth.jsyn.util): a voice allocator.
package com.softsynth.jsyn.util;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;
import java.util.ArrayList;

/**
 * Hands out up to maxVoices voices made by makeVoice(), all mixed onto one bus. A voice is free
 * again once the time it was taken until has passed; when none is free, the one that ends first is
 * stolen.
 */
public abstract class BussedVoiceAllocator
{
	int maxVoices;
	ArrayList<SynthCircuit> voices = new ArrayList<SynthCircuit>();
	ArrayList<Integer> doneTimes = new ArrayList<Integer>();
	AddUnit bus = new AddUnit();

	public BussedVoiceAllocator( int maxVoices )
	{
		this.maxVoices = maxVoices;
	}

	public abstract SynthCircuit makeVoice();

	/** Connects the voice's output to the bus and returns it. */
	public SynthCircuit addVoiceToMix( SynthNote voice )
	{
		voice.output.connect( bus.inputA );
		return voice;
	}

	public SynthOutput getOutput()
	{
		return bus.output;
	}

	public synchronized SynthCircuit steal( int onTime, int doneTime )
	{
		int best = -1;
		for( int i = 0; i < voices.size(); i++ )
			if( best < 0 || doneTimes.get( i ) < doneTimes.get( best ) ) best = i;
		if( best < 0 || (doneTimes.get( best ) > onTime && voices.size() < maxVoices) )
		{
			SynthCircuit voice = makeVoice();
			if( voice == null ) return null;
			voices.add( voice );
			doneTimes.add( doneTime );
			return voice;
		}
		doneTimes.set( best, doneTime );
		return voices.get( best );
	}

	/** Deletes all voices. */
	public synchronized void clear()
	{
		for( SynthCircuit voice : voices ) voice.delete();
		voices.clear();
		doneTimes.clear();
	}

	public void delete()
	{
		clear();
		bus.delete();
	}
}
