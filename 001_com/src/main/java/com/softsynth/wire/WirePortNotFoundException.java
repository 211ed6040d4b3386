package com.softsynth.wire;

/** Thrown when a module has no jack of the name and part asked for. */
class WirePortNotFoundException extends RuntimeException
{
	WirePortNotFoundException( String message )
	{
		super( message );
	}
}
