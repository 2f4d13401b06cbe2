/*
 * Exercises FileManager on a JUnit temporary folder, with Robolectric supplying the application
 * context. One test steps down into folders and back up, with getPreviousDir walking back through
 * the levels visited and returning each level's listing. The other copies a folder tree into
 * another folder and then deletes the source tree.
 */
package com.selvanor.tordeto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void walksDownAndBackUpToRoot() throws Exception {
		String root = temp.getRoot().getPath();
		temp.newFolder("b", "inner");
		temp.newFile("a.png");
		FileManager files = new FileManager(root, RuntimeEnvironment.getApplication());
		// setHomeDir lists the root. As the two calls below show, getNextDir takes a name relative
		// to the current folder when its flag is false and a full path when it is true.
		assertEquals(Arrays.asList("a.png", "b"), files.setHomeDir(root));
		assertEquals(Arrays.asList("inner"), files.getNextDir("b", false));
		assertEquals(Arrays.asList(), files.getNextDir(root + "/b/inner", true));
		// Each getPreviousDir steps back one level and returns that level's listing, ending at the
		// root path.
		assertEquals(Arrays.asList("inner"), files.getPreviousDir());
		assertEquals(Arrays.asList("a.png", "b"), files.getPreviousDir());
		assertEquals(root, files.getCurrentDir());
	}

	@Test
	public void copiesAndDeletesFoldersWithTheirContents() throws Exception {
		File inner = temp.newFolder("from", "inner");
		FileWriter writer = new FileWriter(new File(inner, "a.txt"));
		writer.write("picture");
		writer.close();
		File to = temp.newFolder("to");
		FileManager files = new FileManager(to.getPath(), RuntimeEnvironment.getApplication());

		// A return of 0 marks success. The source folder is copied whole, so its own name appears
		// under the target and the seven bytes of "picture" arrive unchanged.
		assertEquals(0, files.copyToDirectory(inner.getParent(), to.getPath()));
		assertEquals(7, new File(to, "from/inner/a.txt").length());
		// Copying into a folder that does not exist must return a nonzero code and must not create
		// that folder.
		assertNotEquals(0, files.copyToDirectory(inner.getParent(), to.getPath() + "/missing"));
		assertFalse(new File(to, "missing").exists());

		// Deleting the source removes its whole tree but leaves the copy in place.
		files.deleteTarget(inner.getParent());
		assertFalse(inner.getParentFile().exists());
		assertTrue(new File(to, "from/inner/a.txt").exists());
	}
}
