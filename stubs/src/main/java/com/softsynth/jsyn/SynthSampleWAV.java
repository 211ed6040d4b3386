// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/** A sample loaded from a WAV stream through javax.sound.sampled, as 16-bit frames. */
public class SynthSampleWAV extends SynthSample
{
	public SynthSampleWAV( SynthContext context, InputStream stream )
	{
		this( context, load( stream ) );
	}

	private SynthSampleWAV( SynthContext context, AudioInputStream audio )
	{
		this( context, audio.getFormat(), read( audio ) );
	}

	private SynthSampleWAV( SynthContext context, AudioFormat format, byte[] bytes )
	{
		super( context, bytes.length / (2 * format.getChannels()), format.getChannels() );
		setSampleRate( format.getSampleRate() );
		for( int i = 0; i < data.length; i++ )
			data[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
	}

	/** Opens the stream as signed 16-bit little-endian PCM. */
	private static AudioInputStream load( InputStream stream )
	{
		try
		{
			AudioInputStream audio = AudioSystem.getAudioInputStream( new BufferedInputStream( stream ) );
			AudioFormat f = audio.getFormat();
			return AudioSystem.getAudioInputStream( new AudioFormat( f.getSampleRate(), 16, f.getChannels(), true, false ), audio );
		} catch( Exception e )
		{
			throw new SynthException( "Can't load WAV: " + e );
		}
	}

	private static byte[] read( AudioInputStream audio )
	{
		try
		{
			return audio.readAllBytes();
		} catch( java.io.IOException e )
		{
			throw new SynthException( "Can't read WAV data: " + e );
		}
	}
}
