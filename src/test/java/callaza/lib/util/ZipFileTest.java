/*
 * Tests ZipFile on a small folder tree made under the TemporaryFolder rule. The first test zips
 * that tree three ways (to the default file, to a chosen path and to a stream) and extracts it
 * again. The other tests check that extraction skips an entry whose name leads out of the target
 * folder, and that a missing source produces nothing.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds src holding a.txt and sub/b.txt; sub is made first because Files.writeString does not
	 * create parent folders.
	 */
	private File makeSource() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		Files.writeString(new File(src, "a.txt").toPath(), "alpha");
		Files.writeString(new File(src, "sub/b.txt").toPath(), "beta");
		return src;
	}

	@Test
	public void folderZippedAndExtractedGivesTheSameFiles() throws Exception {
		File src = makeSource();
		ZipFile zip = new ZipFile(src.getPath());
		// makeFile with no argument is expected to write a zip beside the folder, named after it:
		// tmp/src becomes tmp/src.zip.
		assertTrue(zip.makeFile());
		File made = new File(tmp.getRoot(), "src.zip");
		assertTrue(made.isFile());

		File out = new File(tmp.getRoot(), "out");
		// The out folder does not exist yet, so extract must create it and the sub folder inside
		// it.
		new ZipFile(made.getPath()).extract(out.getPath());
		assertEquals("alpha", Files.readString(new File(out, "a.txt").toPath()));
		assertEquals("beta", Files.readString(new File(out, "sub/b.txt").toPath()));

		// The parents z/deep are missing, so makeFile(String) is expected to create them before
		// writing t.zip.
		File target = new File(tmp.getRoot(), "z/deep/t.zip");
		assertTrue(zip.makeFile(target.getPath()));
		assertTrue(target.isFile());

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(zip.makeZip(os));
		List names = new ArrayList();
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(os.toByteArray()));
		for (ZipEntry e; (e = zis.getNextEntry()) != null;) {
			names.add(e.getName());
		}
		// Entry order is not asserted, so the names are sorted before comparing.
		Collections.sort(names);
		// Names are relative to the zipped folder without its own name, and use File.separator, so
		// on Windows the second one reads sub\b.txt.
		assertEquals("[a.txt, sub" + File.separator + "b.txt]", names.toString());
	}

	@Test
	public void entryOutsideTheTargetIsNotWritten() throws Exception {
		// The archive is written directly with ZipOutputStream so that an entry can carry the name
		// ../x.
		File bad = new File(tmp.getRoot(), "bad.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(bad));
		zos.putNextEntry(new ZipEntry("../x"));
		zos.write("evil".getBytes());
		zos.putNextEntry(new ZipEntry("ok.txt"));
		zos.write("fine".getBytes());
		zos.close();

		File out = new File(tmp.getRoot(), "out");
		new ZipFile(bad.getPath()).extract(out.getPath());
		// ../x resolved against out would land at tmp/x; that file stays absent while ok.txt is
		// still written, so the bad entry is skipped without ending the extraction.
		assertFalse(new File(tmp.getRoot(), "x").exists());
		assertEquals("fine", Files.readString(new File(out, "ok.txt").toPath()));
	}

	@Test
	public void missingSourceMakesNothing() throws Exception {
		File missing = new File(tmp.getRoot(), "missing");
		ZipFile zip = new ZipFile(missing.getPath());
		// With no source, makeFile returns false and leaves no missing.zip; makeZip returns false
		// for a stream and for null, and extract neither throws nor creates out.
		assertFalse(zip.makeFile());
		assertFalse(new File(tmp.getRoot(), "missing.zip").exists());
		assertFalse(zip.makeZip(new ByteArrayOutputStream()));
		assertFalse(zip.makeZip(null));
		zip.extract(new File(tmp.getRoot(), "out").getPath());
		assertFalse(new File(tmp.getRoot(), "out").exists());
	}
}
