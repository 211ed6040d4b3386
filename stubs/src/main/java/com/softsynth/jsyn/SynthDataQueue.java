// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.util.ArrayList;

/** A queue port of a unit: records the blocks of data queued on it until cleared. The stand-in plays none. */
public class SynthDataQueue extends SynthPort
{
	/** One queued block. */
	static class Block
	{
		SynthChannelData data;
		int start, count, flags;
		boolean loop;
	}

	final ArrayList<Block> blocks = new ArrayList<Block>();
	int channelsPerFrame;

	SynthDataQueue( SynthUnit unit, String name, int channelsPerFrame )
	{
		super( unit, name, 1 );
		this.channelsPerFrame = channelsPerFrame;
	}

	synchronized void add( SynthChannelData data, int start, int count, int flags, boolean loop )
	{
		data.checkDeleted();
		if( data.getChannelsPerFrame() != channelsPerFrame )
			throw new SynthException( "ChannelsPerFrame mismatch: data has " + data.getChannelsPerFrame() + ", port " + name + " takes " + channelsPerFrame + "." );
		if( start < 0 || count < 0 || start + count > data.getNumFrames() )
			throw new SynthException( "Frames " + start + " to " + (start + count) + " are outside the data." );
		Block block = new Block();
		block.data = data;
		block.start = start;
		block.count = count;
		block.flags = flags;
		block.loop = loop;
		blocks.add( block );
	}

	public void queue( int time, SynthChannelData data, int start, int count, int flags ) { add( data, start, count, flags, false ); }
	public void queue( int time, SynthChannelData data, int start, int count ) { queue( time, data, start, count, 0 ); }
	public void queue( int time, SynthChannelData data ) { queue( time, data, 0, data.getNumFrames() ); }
	public void queue( SynthChannelData data, int start, int count, int flags ) { queue( 0, data, start, count, flags ); }
	public void queue( SynthChannelData data, int start, int count ) { queue( 0, data, start, count ); }
	public void queue( SynthChannelData data ) { queue( 0, data ); }
	public void queueLoop( int time, SynthChannelData data, int start, int count ) { add( data, start, count, 0, true ); }
	public void queueLoop( SynthChannelData data ) { queueLoop( 0, data, 0, data.getNumFrames() ); }
	public void queueLoop( SynthChannelData data, int start, int count ) { queueLoop( 0, data, start, count ); }

	/** Queues the frames up to the end of the sustain loop, then loops it; with no loop, queues all. */
	public void queueOn( int time, SynthChannelData data )
	{
		if( data.sustainBegin < 0 ) queue( time, data );
		else
		{
			queue( time, data, 0, data.sustainEnd + 1 );
			queueLoop( time, data, data.sustainBegin, data.sustainEnd - data.sustainBegin + 1 );
		}
	}

	/** Ends a sustain loop and queues the frames after it. */
	public synchronized void queueOff( int time, SynthChannelData data )
	{
		if( data.sustainBegin < 0 ) return;
		for( Block block : blocks ) if( block.data == data ) block.loop = false;
		queue( time, data, data.sustainEnd + 1, data.getNumFrames() - data.sustainEnd - 1 );
	}

	/** As queueOff; the flag asks to stop the unit when the data ends, which it never does here as nothing plays. */
	public void queueOff( int time, SynthChannelData data, boolean stopWhenDone )
	{
		queueOff( time, data );
	}

	public synchronized void clear( int time )
	{
		blocks.clear();
	}

	public void clear()
	{
		clear( 0 );
	}

	/** Frames moved so far: none, as the stand-in plays nothing. */
	public int getNumFramesMoved()
	{
		return 0;
	}
}
