/*
 * Tests the KNSFile wrapper around one file on disk, and its static file and folder helpers. Each
 * test works inside a fresh temporary folder. The instance tests check how the name, extension,
 * folder and size are derived, and how move chooses a free numbered name or replaces the target.
 * The static tests check that each copy variant writes identical bytes to the place its own naming
 * scheme implies, with and without subfolders and wildcard patterns.
 */
package callaza.lib;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KNSFileTest {
	/**
	 * The rule makes a new empty folder before each test and deletes it afterwards, so no test
	 * sees another test's files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		// Missing parent folders are created first, so a name such as src/sub/c.txt can be written
		// in one call.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	private static String read(File f) throws Exception {
		return Files.readString(f.toPath());
	}

	@Test
	public void recordHoldsNameTypePathAndSize() throws Exception {
		File f = new File(tmp.getRoot(), "report.final.txt");
		// 1536 zero bytes is one and a half kilobytes, so the KILO size truncates to 1 and the
		// MEGA size to 0, while the unknown unit 7 is expected to give plain bytes.
		Files.write(f.toPath(), new byte[1536]);
		KNSFile k = new KNSFile(f);
		assertEquals("report.final.txt", k.getName());
		// The type is the text after the last dot, so a name with two dots gives txt.
		assertEquals("txt", k.getType());
		assertEquals(tmp.getRoot().getPath(), k.getPath());
		assertEquals(1536, k.getSize());
		assertEquals(1, k.getSize(KNSFile.KILO));
		assertEquals(0, k.getSize(KNSFile.MEGA));
		assertEquals(1536, k.getSize(7));
	}

	@Test
	public void typeIsNullWithoutDotAndEmptyAfterTrailingDot() throws Exception {
		assertNull(new KNSFile(write(tmp.getRoot(), "README", "x")).getType());
		assertEquals("", new KNSFile(write(tmp.getRoot(), "name.", "x")).getType());
	}

	@Test
	public void moveNumbersRepeatedNamesAndOverwriteReplaces() throws Exception {
		File src = tmp.newFolder("src");
		String dst = new File(tmp.getRoot(), "out/dst").getPath();
		String[] names = new String[3];
		// Each pass writes a fresh a.txt and moves it to the same target name; the earlier moves
		// left files there, so the second and third files arrive as a[01].txt and a[02].txt.
		for (int i = 0; i < 3; i++) {
			File f = write(src, "a.txt", "v" + i);
			KNSFile k = new KNSFile(f);
			k.move(dst, "a.txt");
			names[i] = k.getName();
			assertFalse(f.exists());
			assertEquals(dst, k.getPath());
		}
		assertArrayEquals(new String[] {"a.txt", "a[01].txt", "a[02].txt"}, names);
		assertEquals("v0", read(new File(dst, "a.txt")));
		assertEquals("v2", read(new File(dst, "a[02].txt")));

		KNSFile k = new KNSFile(write(src, "a.txt", "new"));
		// With the overwrite flag the name is reused and the old content replaced, so the folder
		// still holds three files.
		k.move(dst, "a.txt", true);
		assertEquals("a.txt", k.getName());
		assertEquals("new", read(new File(dst, "a.txt")));
		assertEquals(3, new File(dst).list().length);
	}

	@Test
	public void moveNeverReusesANumberedNameAndKeepsAFileMovedOntoItself() throws Exception {
		File dst = tmp.newFolder("dst");
		write(dst, "a.txt", "v0");
		write(dst, "a[01].txt", "v1");
		write(dst, "ab.txt", "other");
		// The target already holds a.txt and a[01].txt, so the next free number is 02; ab.txt
		// shares the prefix but is neither counted nor changed.
		KNSFile k = new KNSFile(write(tmp.getRoot(), "a.txt", "v2"));
		k.move(dst.getPath(), "a.txt");
		assertEquals("a[02].txt", k.getName());
		assertEquals("v1", read(new File(dst, "a[01].txt")));

		File same = new File(dst, "ab.txt");
		// A file moved onto its own path with overwrite is expected to keep its content rather
		// than be deleted as the replaced target.
		new KNSFile(same).move(dst.getPath(), "ab.txt", true);
		assertEquals("other", read(same));
	}

	@Test
	public void moveNumbersNamesWithoutExtensionAndWithLeadingDot() throws Exception {
		File dst = tmp.newFolder("dst");
		write(dst, "README", "old");
		write(dst, ".conf", "old");
		// A name with no dot gets its number at the end, and a leading dot is handled the same
		// way, giving .conf[01].
		KNSFile plain = new KNSFile(write(tmp.getRoot(), "README", "x"));
		plain.move(dst.getPath());
		KNSFile dotted = new KNSFile(write(tmp.getRoot(), ".conf", "y"));
		dotted.move(dst.getPath(), false);
		assertEquals("README[01]", plain.getName());
		assertEquals(".conf[01]", dotted.getName());
		assertEquals("y", read(new File(dst, ".conf[01]")));
	}

	@Test
	public void copiesHoldTheSameBytesWhereEachMethodNamesThem() throws Exception {
		File root = tmp.getRoot();
		File src = write(root, "src/a.txt", "alpha");
		write(root, "src/ab.log", "ab");
		write(root, "src/b.txt", "beta");
		write(root, "src/sub/c.txt", "gamma");
		KNSFile k = new KNSFile(src);

		// copy with a folder and a name writes into that folder, while copy with one path takes
		// the full target path and returns the new File.
		k.copy(tmp.newFolder("k").getPath(), "copy1.txt");
		assertEquals("alpha", read(new File(root, "k/copy1.txt")));
		File copy2 = k.copy(new File(root, "copy2.txt").getPath());
		assertEquals("alpha", read(copy2));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		k.flush(os);
		assertEquals("alpha", os.toString());
		assertEquals("alpha", new String(k.getBytes()));

		assertEquals("alpha", read(KNSFile.copyFile(src, new File(root, "f1/deep/a.txt"))));
		assertEquals("alpha", read(KNSFile.copyFile(src.getPath(), new File(root, "f2/a.txt").getPath())));
		assertEquals("alpha", read(KNSFile.copyTo(src.getPath(), new File(root, "f3/a.txt").getPath())));
		String streamTarget = new File(root, "stream.txt").getPath();
		assertTrue(KNSFile.copyFile(new ByteArrayInputStream("bytes".getBytes()), streamTarget));
		assertEquals("bytes", read(new File(streamTarget)));

		String srcDir = new File(root, "src").getPath();
		// copyDir copies the contents of src into d1, while copyDirTo puts src itself under d2.
		KNSFile.copyDir(srcDir, new File(root, "d1").getPath());
		assertEquals("gamma", read(new File(root, "d1/sub/c.txt")));
		KNSFile.copyDirTo(srcDir, new File(root, "d2").getPath());
		assertEquals("gamma", read(new File(root, "d2/src/sub/c.txt")));
		assertEquals("beta", read(new File(root, "d2/src/b.txt")));

		// src/a* matches a.txt and ab.log but not b.txt or sub, so exactly two files arrive.
		KNSFile.copyMatchFileTo(new File(root, "src/a*").getPath(), new File(root, "m").getPath());
		assertEquals("alpha", read(new File(root, "m/a.txt")));
		assertEquals("ab", read(new File(root, "m/ab.log")));
		assertEquals(2, new File(root, "m").list().length);
	}

	@Test
	public void copyWithoutSubFoldersAndWholeFolderMatch() throws Exception {
		File root = tmp.getRoot();
		write(root, "src/a.txt", "alpha");
		write(root, "src/sub/c.txt", "gamma");
		String srcDir = new File(root, "src").getPath();

		KNSFile.copyDir(srcDir, new File(root, "flat").getPath(), false);
		assertArrayEquals(new String[] {"a.txt"}, new File(root, "flat").list());
		KNSFile.copyDirTo(srcDir, new File(root, "flatTo").getPath(), false);
		assertArrayEquals(new String[] {"a.txt"}, new File(root, "flatTo/src").list());
		// a folder, or a name without '*', is copied as a whole folder
		KNSFile.copyMatchFileTo(srcDir, new File(root, "whole").getPath());
		assertEquals("gamma", read(new File(root, "whole/src/sub/c.txt")));
		// src/s* matches only the folder sub, and with false nothing is copied; list() returns an
		// empty array, not null, so the target folder is still created.
		KNSFile.copyMatchFileTo(new File(root, "src/s*").getPath(), new File(root, "noSub").getPath(), false);
		assertEquals(0, new File(root, "noSub").list().length);
	}

	@Test
	public void copyMatchFileToCopiesAPlainFileAndTakesARelativePattern() throws Exception {
		File root = tmp.getRoot();
		File src = write(root, "src/a.txt", "alpha");
		KNSFile.copyMatchFileTo(src.getPath(), new File(root, "one").getPath());
		assertEquals("alpha", read(new File(root, "one/a.txt")));
		// a pattern without a folder is matched in the working folder, which holds no such name
		KNSFile.copyMatchFileTo("noSuchPrefix*", new File(root, "none").getPath());
		assertEquals(0, new File(root, "none").list().length);
	}

	@Test
	public void copyFileGivesNullForFolderOrMissingSource() throws Exception {
		File root = tmp.getRoot();
		// A folder or a missing file as the source gives null and creates no target.
		assertNull(KNSFile.copyFile(root, new File(root, "x")));
		assertNull(KNSFile.copyFile(new File(root, "missing"), new File(root, "y")));
		assertFalse(new File(root, "y").exists());
	}

	@Test
	public void folderAndPathHelpers() throws Exception {
		File deep = new File(tmp.getRoot(), "a/b/c");
		// createDir builds every missing level of a/b/c, and removeDir then deletes a together
		// with the file inside it.
		KNSFile.createDir(deep.getPath());
		assertTrue(deep.isDirectory());
		write(deep, "f.txt", "x");
		KNSFile.removeDir(new File(tmp.getRoot(), "a").getPath());
		assertFalse(new File(tmp.getRoot(), "a").exists());

		File f = write(tmp.getRoot(), "del.txt", "x");
		assertTrue(KNSFile.deleteFile(f.getPath()));
		// The second delete reports false because the file is already gone.
		assertFalse(KNSFile.deleteFile(f.getPath()));
		assertEquals("c:/a/b", KNSFile.conversion("c:\\a\\b"));
	}
}
