package com.mirerex.tools;

import java.io.File;

/**
 * Paths of linked files. Saved paths use '/' and are relative to the folder of the file that
 * holds the link (Wire.makePathRelative makes them, Wire.convertFileSeparatorsToHost reads them).
 */
public class FileTools
{
	/** @return the file at path, taken relative to the folder of base, or null if it does not exist */
	public static File resolveRelativePath(File base, String path)
	{
		File file = new File(path);
		if (!file.isAbsolute() && base != null)
			file = new File(base.getAbsoluteFile().getParentFile(), path);
		return file.exists() ? file : null;
	}

	/** @return the nearest folder of the path that exists, or null */
	public static File findExistingParent(String path)
	{
		File folder = new File(path).getAbsoluteFile().getParentFile();
		while (folder != null && !folder.isDirectory())
			folder = folder.getParentFile();
		return folder;
	}
}
