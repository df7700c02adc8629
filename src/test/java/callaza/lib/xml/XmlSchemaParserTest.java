/*
 * Tests XmlSchemaParser, which turns an XSD into a tree of element and attribute nodes. Refs to
 * global elements and groups and named complex types are expanded in place, and prefixes are
 * stripped from names and types. Occurrence, use and default settings are carried over. Input can
 * be text, a File or a URI string, and unreadable input gives null.
 */
package callaza.lib.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlSchemaParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * order refers to the global item and to the group extra and needs an id; item has an int sku
	 * defaulting to 0.
	 */
	private static final String XSD = "<?xml version=\"1.0\"?>\n<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">\n"
			+ " <xs:element name=\"order\">\n  <xs:complexType>\n   <xs:sequence>\n"
			+ "    <xs:element ref=\"item\" minOccurs=\"1\" maxOccurs=\"unbounded\"/>\n"
			+ "    <xs:group ref=\"extra\"/>\n"
			+ "   </xs:sequence>\n   <xs:attribute name=\"id\" type=\"xs:string\" use=\"required\"/>\n"
			+ "  </xs:complexType>\n </xs:element>\n"
			+ " <xs:element name=\"item\">\n  <xs:complexType>\n"
			+ "   <xs:attribute name=\"sku\" type=\"xs:int\" default=\"0\"/>\n  </xs:complexType>\n </xs:element>\n"
			+ " <xs:group name=\"extra\">\n  <xs:sequence>\n"
			+ "   <xs:element name=\"note\" type=\"xs:string\" minOccurs=\"0\"/>\n  </xs:sequence>\n </xs:group>\n"
			+ "</xs:schema>\n";

	/**
	 * The ref to item is replaced by item's own definition but keeps the ref's minOccurs and
	 * maxOccurs. The group's note is placed inline, and xs:int becomes int. Only attributes keep a
	 * type here: note's xs:string is not written.
	 */
	private static final String TREE = "<element name=\"order\">"
			+ "<element name=\"item\" minOccurs=\"1\" maxOccurs=\"unbounded\"><attribute name=\"sku\" type=\"int\" default=\"0\" /></element>"
			+ "<element name=\"note\" minOccurs=\"0\" />"
			+ "<attribute name=\"id\" type=\"string\" use=\"required\" /></element>";

	@Test
	public void readsTheElementAndAttributeTree() throws Exception {
		assertEquals(TREE, new XmlSchemaParser().parse(XSD).toString(false));
		File file = new File(tmp.getRoot(), "order.xsd");
		Files.writeString(file.toPath(), XSD);
		assertEquals(TREE, new XmlSchemaParser().parse(file).toString(false));
		// parseUri takes a URI string, here the file: URI of the same schema file.
		assertEquals(TREE, new XmlSchemaParser().parseUri(file.toURI().toString()).toString(false));
		// a ref of the schema read before does not hide an element of the next one
		XmlSchemaParser parser = new XmlSchemaParser();
		parser.parse(XSD);
		// The second schema's item has no sku, so a reused parser must not answer with the item of
		// the schema read before.
		assertEquals("<element name=\"item\" />", parser.parse("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"item\"/></xs:schema>").toString(false));
	}

	@Test
	public void targetNamespacePrefixIsDroppedFromNames() {
		String xsd = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:t=\"urn:t\" targetNamespace=\"urn:t\">"
				+ "<xsd:element name=\"a\"><xsd:complexType><xsd:sequence><xsd:element ref=\"t:b\" maxOccurs=\"2\"/>"
				+ "</xsd:sequence></xsd:complexType></xsd:element><xsd:element name=\"b\" type=\"xsd:string\"/></xsd:schema>";
		// The ref t:b uses the target namespace prefix, which is dropped so that it finds the
		// global element b.
		assertEquals("<element name=\"a\"><element name=\"b\" maxOccurs=\"2\" /></element>",
				new XmlSchemaParser().parse(xsd).toString(false));
	}

	@Test
	public void refsResolveWithoutASchemaPrefixAndRecursionEnds() {
		String xsd = "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<element name=\"tree\"><complexType><sequence><element ref=\"node\"/></sequence></complexType></element>"
				+ "<element name=\"node\"><complexType><sequence><element ref=\"node\" minOccurs=\"0\"/></sequence>"
				+ "<attribute name=\"v\" type=\"string\"/></complexType></element></schema>";
		// The schema namespace is the default one, so refs have no prefix. The inner ref to node
		// is written once as a bare leaf with its minOccurs, so expansion stops at the first
		// repeat.
		assertEquals("<element name=\"tree\"><element name=\"node\"><element name=\"node\" minOccurs=\"0\" />"
				+ "<attribute name=\"v\" type=\"string\" /></element></element>", new XmlSchemaParser().parse(xsd).toString(false));
	}

	@Test
	public void aNamedTypeIsReadUnderTheElementsOfThatType() {
		String xsd = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"order\"><xs:complexType><xs:sequence><xs:element name=\"ship\" type=\"Addr\"/>"
				+ "</xs:sequence></xs:complexType></xs:element>"
				+ "<xs:complexType name=\"Addr\"><xs:sequence><xs:element name=\"city\" type=\"xs:string\"/></xs:sequence></xs:complexType>"
				+ "</xs:schema>";
		// type="Addr" names a global complex type, and its sequence is expanded under ship.
		assertEquals("<element name=\"order\"><element name=\"ship\"><element name=\"city\" /></element></element>",
				new XmlSchemaParser().parse(xsd).toString(false));
	}

	@Test
	public void unreadableInputGivesNull() {
		XmlSchemaParser parser = new XmlSchemaParser();
		// A missing file, a null File, truncated text and a URI to a missing file each give null
		// instead of an exception.
		assertNull(parser.parse(new File(tmp.getRoot(), "missing.xsd")));
		assertNull(parser.parse((File) null));
		assertNull(parser.parse("<xs:schema"));
		assertNull(parser.parseUri(new File(tmp.getRoot(), "missing.xsd").toURI().toString()));
	}
}
