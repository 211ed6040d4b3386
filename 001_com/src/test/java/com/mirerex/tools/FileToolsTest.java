/*
 * Checks the round trip between absolute paths and the relative links a saved file stores. A file
 * under subs/ is linked from top.xml as "subs/voice.xml" and resolves back to the same file. A
 * missing target resolves to null. findExistingParent falls back to the nearest folder that
 * exists. A file outside the saved file's folder keeps its absolute path.
 */
package com.mirerex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.softsynth.wire.Wire;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/** Paths of linked sub-patch files. */
public class FileToolsTest {
	@Test
	public void linkPathsAreRelativeToTheSavedFile() throws IOException {
		File folder = Files.createTempDirectory("mirerex").toFile();
		File sub = new File(new File(folder, "subs"), "voice.xml");
		sub.getParentFile().mkdirs();
		sub.createNewFile();
		File top = new File(folder, "top.xml");

		String link = Wire.makePathRelative(sub.getAbsolutePath(), top);
		assertEquals("subs/voice.xml", link);
		// The link uses forward slashes, so it is converted to the host's separator before it is
		// resolved.
		assertEquals(sub.getAbsoluteFile(), FileTools.resolveRelativePath(top, Wire.convertFileSeparatorsToHost(link)));
		assertNull(FileTools.resolveRelativePath(top, "subs/missing.xml"));
		assertEquals(sub.getParentFile().getAbsoluteFile(),
				FileTools.findExistingParent(new File(sub.getParentFile(), "gone/missing.xml").getPath()));

		String outside = new File(System.getProperty("java.io.tmpdir"), "other.xml").getAbsolutePath();
		assertEquals(outside, Wire.makePathRelative(outside, top));
	}
}
