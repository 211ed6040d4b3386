// Stand-in for the synthesis engine's old API utility (com.softsynth.jsyn.util): a working WAV file writer.
package com.softsynth.jsyn.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Writes a 16-bit PCM WAV file: a header, then the bytes written, then fixSizes() fills in the lengths. */
public class WAVFileWriter extends OutputStream
{
	RandomAccessFile file;

	public WAVFileWriter( RandomAccessFile file )
	{
		this.file = file;
	}

	public void writeHeader( int channels, int frameRate ) throws IOException
	{
		file.seek( 0 );
		file.setLength( 0 );
		file.writeBytes( "RIFF" );
		writeInt( 36 );
		file.writeBytes( "WAVEfmt " );
		writeInt( 16 );
		writeShort( 1 );
		writeShort( channels );
		writeInt( frameRate );
		writeInt( frameRate * channels * 2 );
		writeShort( channels * 2 );
		writeShort( 16 );
		file.writeBytes( "data" );
		writeInt( 0 );
	}

	public void write( int b ) throws IOException
	{
		file.write( b );
	}

	public void write( byte[] b, int off, int len ) throws IOException
	{
		file.write( b, off, len );
	}

	/** Writes the RIFF and data chunk sizes for the bytes written so far. */
	public void fixSizes() throws IOException
	{
		long end = file.getFilePointer();
		file.seek( 4 );
		writeInt( (int) (file.length() - 8) );
		file.seek( 40 );
		writeInt( (int) (file.length() - 44) );
		file.seek( end );
	}

	public void close() throws IOException
	{
		file.close();
	}

	void writeInt( int v ) throws IOException
	{
		writeShort( v & 0xFFFF );
		writeShort( v >>> 16 );
	}

	void writeShort( int v ) throws IOException
	{
		file.write( v & 0xFF );
		file.write( (v >> 8) & 0xFF );
	}
}
