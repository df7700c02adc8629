/*
 * Tests FileUtil's folder helpers on a small tree, src holding a.txt and sub/b.txt, which is
 * rebuilt in a fresh temporary folder before each test: three copy variants, listing and removal.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;
	private String src;

	@Before
	public void makeTree() throws Exception {
		root = tmp.getRoot();
		src = new File(root, "src").getPath();
		// createDir has to make both src and sub in one call, because the files written next need
		// them.
		assertTrue(FileUtil.createDir(new File(root, "src/sub").getPath()));
		Files.writeString(new File(root, "src/a.txt").toPath(), "alpha");
		Files.writeString(new File(root, "src/sub/b.txt").toPath(), "beta");
	}

	private String read(String path) throws Exception {
		return Files.readString(new File(root, path).toPath());
	}

	@Test
	public void treeIsCopiedThreeWaysAndListed() throws Exception {
		// copyAllTo and copyChildTo put the contents of src directly in the target, while copyTo
		// puts src itself under it.
		FileUtil.copyAllTo(src, new File(root, "all").getPath());
		assertEquals("alpha", read("all/a.txt"));
		assertEquals("beta", read("all/sub/b.txt"));
		FileUtil.copyTo(src, new File(root, "to").getPath());
		assertEquals("alpha", read("to/src/a.txt"));
		assertEquals("beta", read("to/src/sub/b.txt"));
		FileUtil.copyChildTo(src, new File(root, "child").getPath());
		assertEquals("alpha", read("child/a.txt"));
		assertEquals("beta", read("child/sub/b.txt"));

		// Listing counts a.txt, sub and sub/b.txt, so by default it walks subfolders; false stops
		// at sub, and a file instead of a folder gives null.
		assertEquals(3, FileUtil.listFiles(src).length);
		assertEquals(3, FileUtil.listFiles(new File(src)).length);
		assertEquals(2, FileUtil.listFiles(src, false).length);
		assertNull(FileUtil.listFiles(new File(root, "src/a.txt"), true));
	}

	@Test
	public void fileSourcesAndMissingSources() throws Exception {
		String file = new File(root, "src/a.txt").getPath();
		FileUtil.copyAllTo(file, new File(root, "one").getPath());
		assertEquals("alpha", read("one/a.txt"));
		// copyChildTo on a plain file and copyAllTo on a missing path both leave no target behind.
		FileUtil.copyChildTo(file, new File(root, "none").getPath());
		FileUtil.copyAllTo(new File(root, "missing").getPath(), new File(root, "none").getPath());
		assertFalse(new File(root, "none").exists());
	}

	@Test
	public void removeDirDeletesTheTree() throws Exception {
		assertTrue(FileUtil.removeDir(src));
		assertFalse(new File(src).exists());
		// Removing a folder that is already gone still reports true.
		assertTrue(FileUtil.removeDir(src));
	}
}
