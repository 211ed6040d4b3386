package com.softsynth.wire;

import java.io.File;
import java.util.Hashtable;

/** What the loaders of one patch's elements share while a file is read. */
class LoaderContext
{
	/* The patch the modules go into. */
	Patch patch;
	/* Saved names that were taken already, mapped to the names the loaded modules got instead. */
	Hashtable nameRemapper = new Hashtable();
	boolean selectWhenLoaded;
	/* The file being read; saved paths are relative to its folder. */
	File file;

	LoaderContext( Patch patch, File file, boolean selectWhenLoaded )
	{
		this.patch = patch;
		this.file = file;
		this.selectWhenLoaded = selectWhenLoaded;
	}

	/** The name a module saved under name has now. */
	String remap( String name )
	{
		String newName = (String) nameRemapper.get( name );
		return (newName == null) ? name : newName;
	}
}
