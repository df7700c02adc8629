/*
 * Tests ContentWriter and ContentReader over files and streams: writing with and without append
 * and charset, reading back as text or bytes, the results for missing or empty content, and the
 * fact that a reader or writer on a stream acts only once.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void textIsWrittenAppendedAndReadBack() throws Exception {
		File file = new File(tmp.getRoot(), "new/dir/note.txt");
		// The folders new/dir do not exist yet; the writer is expected to create them on its first
		// write.
		iContentWriter writer = ContentWriter.getWriter(file);
		writer.writeString("abc");
		writer.writeString("def", true);
		writer.writeString("-ghi", "UTF-8", true);
		writer.writeBytes("!".getBytes(), true);
		assertEquals("abcdef-ghi!", ContentReader.getReader(file).readString());
		assertArrayEquals("abcdef-ghi!".getBytes(), ContentReader.getReader(file).readBytes());

		// Without the append flag, each write replaces the file's whole content.
		writer.writeString("\uD55C\uAE00", "UTF-8");
		assertEquals("\uD55C\uAE00", ContentReader.getReader(file).readString("UTF-8"));
		writer.writeBytes("xyz".getBytes());
		// An unknown charset name still reads the text instead of failing.
		assertEquals("xyz", ContentReader.getReader(file).readString("no-such-charset"));

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ContentWriter.getWriter(os).writeString("\uD55C", "UTF-8");
		assertEquals("\uD55C", ContentReader.getReader(new ByteArrayInputStream(os.toByteArray())).readString("UTF-8"));
	}

	@Test
	public void missingFileReadsAsEmptyTextAndNullBytes() {
		iContentReader reader = ContentReader.getReader(new File(tmp.getRoot(), "missing.txt"));
		assertEquals("", reader.readString());
		assertEquals("", reader.readString("UTF-8"));
		assertNull(reader.readBytes());
	}

	@Test
	public void emptyTextNeitherCreatesNorTruncates() throws Exception {
		File file = new File(tmp.getRoot(), "e.txt");
		iContentWriter writer = ContentWriter.getWriter(file);
		// An empty string writes nothing, so the file is not created; later null or empty writes
		// leave the existing content alone.
		writer.writeString("");
		assertFalse(file.exists());
		writer.writeString("keep");
		writer.writeString(null);
		writer.writeBytes(new byte[0]);
		assertEquals("keep", ContentReader.getReader(file).readString());
	}

	@Test
	public void streamsAreUsedOnce() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		iContentWriter writer = ContentWriter.getWriter(os);
		writer.writeString("first");
		// After its first write the stream writer does nothing more, so second never reaches the
		// buffer.
		writer.writeBytes("second".getBytes());
		assertEquals("first", os.toString());

		iContentReader reader = ContentReader.getReader(new ByteArrayInputStream("data".getBytes()));
		assertEquals("data", reader.readString());
		// A stream reader is spent after one read, so text then comes back empty and bytes come
		// back null.
		assertEquals("", reader.readString());
		assertNull(reader.readBytes());
		assertArrayEquals("ab".getBytes(), ContentReader.getReader(new ByteArrayInputStream("ab".getBytes())).readBytes());
	}
}
