/*
 * Tests the SAX-based XmlParser, without a schema and with one given as a path or a File. It
 * parses text, text with a charset name, and files. Documents that fail to parse or validate give
 * null from parse, while parseFile throws. A parser is reused across documents, and each document
 * is expected to come back as its own tree.
 */
package callaza.lib.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The schema requires an id on order, allows any number of item elements with string content,
	 * and gives each item an int qty that defaults to 1.
	 */
	private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
			+ "<xs:element name=\"order\"><xs:complexType><xs:sequence>"
			+ "<xs:element name=\"item\" maxOccurs=\"unbounded\"><xs:complexType><xs:simpleContent>"
			+ "<xs:extension base=\"xs:string\"><xs:attribute name=\"qty\" type=\"xs:int\" default=\"1\"/>"
			+ "</xs:extension></xs:simpleContent></xs:complexType></xs:element>"
			+ "</xs:sequence><xs:attribute name=\"id\" type=\"xs:string\" use=\"required\"/>"
			+ "</xs:complexType></xs:element></xs:schema>";

	private File schema() throws Exception {
		File xsd = new File(tmp.getRoot(), "order.xsd");
		Files.writeString(xsd.toPath(), XSD);
		return xsd;
	}

	@Test
	public void readsADocumentIntoATree() throws Exception {
		Xml xml = new XmlParser().parse("<root a=\"1\"><item id=\"x\">one</item><item id=\"y\">two<b/></item></root>");
		assertEquals("<root a=\"1\"><item id=\"x\">one</item><item id=\"y\">two<b /></item></root>",
				xml.toString(0, false));
		// With true as the third argument the last item is returned, whose id is y.
		assertEquals("y", xml.getChild("item", false, true).getAttributeValue("id"));

		File file = new File(tmp.getRoot(), "doc.xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<doc><v>3</v></doc>");
		assertEquals("3", new XmlParser().parseFile(file.getPath()).getValue("v"));
		// The two-argument parse takes a charset name and still reads é correctly.
		assertEquals("\u00e9", new XmlParser().parse("<r a=\"\u00e9\"/>", "UTF-8").getAttributeValue("a"));
	}

	@Test
	public void validatesAgainstTheSchema() throws Exception {
		XmlParser parser = new XmlParser(schema().getPath());
		Xml order = parser.parse("<order id=\"o1\"><item qty=\"2\">pen</item><item>ink</item></order>");
		assertEquals("o1", order.getAttributeValue("id"));
		XmlElementList items = new XmlElementList(order.getChildren("item"));
		assertEquals(2, items.size());
		assertEquals("2", items.get(0).getAttributeValue("qty"));
		assertEquals("ink", items.get(1).getValue());
		// The second item has no qty in the text, so "1" comes from the schema default, filled in
		// during validation.
		assertEquals("1", items.get(1).getAttributeValue("qty"));

		// A missing required id, a qty that is not an int and an undeclared element each make
		// parse return null.
		assertNull(parser.parse("<order><item>pen</item></order>"));
		assertNull(parser.parse("<order id=\"o2\"><item qty=\"many\">pen</item></order>"));
		assertNull(parser.parse("<order id=\"o3\"><other/></order>"));

		XmlParser fromFile = new XmlParser(schema());
		assertEquals("o4", fromFile.parse("<order id=\"o4\"><item>x</item></order>").getAttributeValue("id"));
		File bad = new File(tmp.getRoot(), "bad.xml");
		Files.writeString(bad.toPath(), "<order><item>x</item></order>");
		try {
			// parseFile is expected to throw on a validation failure instead of returning null as
			// parse does.
			fromFile.parseFile(bad.getPath());
			fail("a document missing a required attribute must not parse");
		} catch (Exception expected) {
		}
	}

	@Test
	public void eachDocumentGetsItsOwnTree() throws Exception {
		XmlParser parser = new XmlParser();
		assertEquals("<root><a>1</a></root>", parser.parse("<root><a>1</a></root>").toString(0, false));
		// A failed parse between two good ones must not leak its partial tree into the next
		// result.
		assertNull(parser.parse("<bad><a></bad>"));
		assertEquals("<other><z /></other>", parser.parse("<other><z/></other>").toString(0, false));

		XmlParser validating = new XmlParser(schema());
		validating.parse("<order id=\"a\"><item>1</item></order>");
		// The second result must carry id b, so a finished tree is not reused for the next
		// document.
		assertEquals("b", validating.parse("<order id=\"b\"><item>2</item></order>").getAttributeValue("id"));
	}

	@Test(expected = java.io.FileNotFoundException.class)
	public void parseFileRethrows() throws Exception {
		new XmlParser().parseFile(new File(tmp.getRoot(), "missing.xml").getPath());
	}
}
