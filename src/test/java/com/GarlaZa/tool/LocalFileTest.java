/*
 * Plain JUnit tests of LocalFile.GetMatchExtFiles against a temporary folder. They cover matching
 * the extension in any letter case, ordering by name, and returning null for a path that isn't a
 * readable folder.
 */
package com.GarlaZa.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

public class LocalFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void matchesTheExtensionInAnyCaseInNameOrder() throws Exception {
		// mp4 has no dot, e.mp4.txt ends in another extension and d.jpeg differs, so none of them
		// match.
		for (String name : new String[] { "c.mp4", "a.MP4", "b.Mp4", "d.jpeg", "mp4", "e.mp4.txt" }) {
			tmp.newFile(name);
		}
		// A folder named like a video is left out because only plain files count.
		tmp.newFolder("f.mp4");
		String dir = tmp.getRoot().getPath();
		String[] expected = { dir + "/a.MP4", dir + "/b.Mp4", dir + "/c.mp4" };
		assertEquals(Arrays.asList(expected), LocalFile.GetMatchExtFiles(dir, "mp4"));
		// A trailing slash on dir and an upper-case ext give the same paths, since File drops the
		// trailing separator.
		assertEquals(Arrays.asList(expected), LocalFile.GetMatchExtFiles(dir + "/", "MP4"));
	}

	@Test
	public void aFolderThatCantBeReadGivesNull() throws Exception {
		assertNull(LocalFile.GetMatchExtFiles(new File(tmp.getRoot(), "none").getPath(), "mp4"));
		// A plain file lists as null, the same as a missing folder.
		assertNull(LocalFile.GetMatchExtFiles(tmp.newFile("file.mp4").getPath(), "mp4"));
	}
}
