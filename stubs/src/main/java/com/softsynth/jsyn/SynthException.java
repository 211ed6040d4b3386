// Stand-in for the synthesis engine's old API (com.softsynth.jsyn): keeps time and state, renders no sound.
package com.softsynth.jsyn;

public class SynthException extends RuntimeException
{
	public SynthException( String message )
	{
		super( message );
	}
}
