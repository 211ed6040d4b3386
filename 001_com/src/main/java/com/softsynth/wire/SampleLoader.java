package com.softsynth.wire;

import java.io.File;
import java.util.Hashtable;

/** Loads the WAV file of a sample module, saved relative to the patch file's folder. */
class SampleLoader extends ConnectionLoader
{
	SampleLoader( String tag, LoaderContext ldcon )
	{
		super( tag, ldcon );
	}

	void handleAttributes( Hashtable attributes )
	{
		String path = Wire.convertFileSeparatorsToHost( (String) attributes.get( "file" ) );
		File file = new File( path );
		File near = new File( ldcon.file.getAbsoluteFile().getParentFile(), path );
		if( !file.isAbsolute() && near.exists() ) file = near;
		((SampleModule) findModule( (String) attributes.get( "name" ) )).load( file );
	}
}
