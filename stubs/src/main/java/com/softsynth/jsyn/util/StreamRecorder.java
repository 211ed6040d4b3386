// Stand-in for the synthesis engine's old API utility (com.softsynth.jsyn.util): records its input to a stream.
package com.softsynth.jsyn.util;

import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthUnit;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the values on its input as 16-bit little-endian frames to a stream, one frame per engine
 * frame from start to stop. The stand-in computes no signal, so each frame holds the input's value.
 */
public class StreamRecorder extends SynthUnit
{
	public SynthInput input;
	OutputStream stream;
	int startTick = -1, samplesPerFrame;

	public StreamRecorder( OutputStream stream, int framesPerBuffer, int numBuffers, int samplesPerFrame )
	{
		this.stream = stream;
		this.samplesPerFrame = samplesPerFrame;
		input = new SynthInput( this, "input", samplesPerFrame ) { };
	}

	public void start( int time )
	{
		super.start( time );
		startTick = time;
	}

	public void stop( int time )
	{
		super.stop( time );
		if( startTick < 0 ) return;
		int numFrames = Math.max( 0, time - startTick ) * context.getFramesPerTick();
		startTick = -1;
		byte[] frame = new byte[2 * samplesPerFrame];
		for( int p = 0; p < samplesPerFrame; p++ )
		{
			int v = (int) Math.max( -32768, Math.min( 32767, Math.round( input.get( p ) * 32768.0 ) ) );
			frame[2 * p] = (byte) v;
			frame[2 * p + 1] = (byte) (v >> 8);
		}
		try
		{
			for( int i = 0; i < numFrames; i++ ) stream.write( frame );
			stream.flush();
		} catch( IOException e )
		{
			throw new com.softsynth.jsyn.SynthException( "Recording failed: " + e );
		}
	}
}
