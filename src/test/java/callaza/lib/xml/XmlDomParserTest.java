/*
 * Checks that XmlDomParser reads text and files into the same Xml tree that XmlParser builds. In
 * that tree comments are dropped and entities decoded. Malformed or null text gives null, while a
 * missing file throws.
 */
package callaza.lib.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlDomParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String DOC = "<root a=\"1\"><item id=\"x\">one</item><item id=\"y\">t&amp;o<b/></item><!-- c --></root>";

	@Test
	public void readsTheSameTreeFromTextAndFile() throws Exception {
		XmlDomParser parser = new XmlDomParser();
		Xml xml = parser.parse(DOC);
		// The expected text has no declaration or line breaks, omits the comment, and writes the
		// empty b as <b />.
		assertEquals("<root a=\"1\"><item id=\"x\">one</item><item id=\"y\">t&amp;o<b /></item></root>", xml.toString(0, false));
		// The true third argument selects the last item; its value keeps the child markup and the
		// decoded ampersand.
		assertEquals("t&o<b />", xml.getChild("item", false, true).getValue());

		File file = new File(tmp.getRoot(), "doc.xml");
		Files.writeString(file.toPath(), DOC);
		assertEquals(xml.toString(), parser.parseFromFile(file.getPath()).toString());
		// the parser of SAX gives the same tree
		assertEquals(xml.toString(), new XmlParser().parse(DOC).toString());
	}

	@Test
	public void textIsReadAsCharactersWhateverItsDeclaredEncoding() {
		String doc = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>caf\u00e9</a>";
		// The input is already Java characters, so the declared ISO-8859-1 does not change how é
		// is read.
		assertEquals("caf\u00e9", new XmlDomParser().parse(doc).getValue());
	}

	@Test
	public void malformedTextGivesNullAndMissingFileThrows() {
		XmlDomParser parser = new XmlDomParser();
		// A mismatched end tag yields null rather than an exception, unlike the missing file
		// below.
		assertNull(parser.parse("<a><b></a>"));
		assertNull(parser.parse(null));
		try {
			parser.parseFromFile(new File(tmp.getRoot(), "missing.xml").getPath());
			fail();
		} catch (Exception expected) {
		}
	}
}
