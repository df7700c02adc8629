/*
 * Builds Xml trees in code and checks the exact text they produce, with and without indentation,
 * and the path lookups, insertions, removals, text and attribute rules of XmlElement.
 * XmlElementList is also tested as a cursor over a list of same-named elements.
 */
package callaza.lib.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlElementTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void buildsTheExactXmlText() throws Exception {
		Xml xml = new Xml("RESULT");
		// A path starting with / begins at the root name, and true creates every missing step.
		XmlElement prod = xml.getChild("/RESULT/PROD", true);
		prod.addAttribute("id", "a<b&\"c'|");
		prod.addAttribute("n", 2);
		prod.getChild("info", true).setValue("A>B");
		// The true second argument makes setValue write the text inside a CDATA section rather
		// than escaping it.
		xml.getChild("data/text", true).setValue("<raw>", true);
		xml.addChild(new XmlElement("empty"));

		// Attribute values escape <, &, quotes, apostrophes and | (as &#124;), while text escapes
		// >; the declaration is followed by CRLF.
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\r\n<RESULT>"
				+ "<PROD id=\"a&lt;b&amp;&quot;c&apos;&#124;\" n=\"2\"><info>A&gt;B</info></PROD>"
				+ "<data><text><![CDATA[<raw>]]></text></data><empty /></RESULT>", xml.toString(false));
		// The default toString indents three spaces per level with CRLF, but an element holding
		// only text stays on one line.
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\r\n<RESULT>\r\n"
				+ "   <PROD id=\"a&lt;b&amp;&quot;c&apos;&#124;\" n=\"2\">\r\n      <info>A&gt;B</info>\r\n   </PROD>\r\n"
				+ "   <data>\r\n      <text><![CDATA[<raw>]]></text>\r\n   </data>\r\n   <empty />\r\n</RESULT>", xml.toString());

		File file = new File(tmp.getRoot(), "out.xml");
		xml.out(file.getPath());
		assertEquals(xml.toString(), Files.readString(file.toPath()));

		Xml plain = new Xml("R");
		// A blank charset drops the encoding attribute from the declaration.
		plain.setCharset(" ");
		assertEquals("<?xml version=\"1.0\" ?>\r\n<R />", plain.toString());
	}

	@Test
	public void childrenAreInsertedFoundAndRemovedByPath() {
		Xml xml = new Xml("root");
		XmlElement list = xml.getChild("list", true);
		list.addChild(new XmlElement("item"));
		list.addChild(new XmlElement("end"));
		list.getChild("item").setValue("1");
		XmlElement last = new XmlElement("item");
		last.setValue("2");
		list.insertChildAtLast(last);
		XmlElement first = new XmlElement("item");
		first.setValue("0");
		list.insertChildAtFirst(first);
		list.insertChildBefore(new XmlElement("mid"), "end");
		list.insertChildAfter(new XmlElement("tail"), "end");
		// With no child named none, insertChildAfter appends at the end.
		list.insertChildAfter(new XmlElement("new"), "none");
		assertEquals("<list><item>0</item><item>1</item><item>2</item><mid /><end /><tail /><new /></list>", list.toString(false));

		assertEquals(3, xml.getChildren("/root/list/item").size());
		assertEquals(3, list.getChildren("item").size());
		// With true as the third argument the last item is returned ("2"), while getValue with a
		// path reads the first ("0").
		assertEquals("2", xml.getChild("list/item", false, true).getValue());
		assertEquals("0", xml.getValue("list/item"));
		// An absolute path asked of a descendant is still resolved from the root.
		assertSame(xml, list.getChild("/root"));
		assertSame(list, list.getChild("/root/list"));
		assertNull(xml.getChild("/other/list"));
		assertNull(xml.getChildren("/other"));
		assertNull(xml.getChild("list/none"));

		// Removing by path takes out all three items, not just the first.
		xml.removeChild("list/item");
		list.removeChild(list.getChild("mid"));
		assertEquals("<list><end /><tail /><new /></list>", list.toString(false));
		list.removeAll();
		assertEquals("<list />", list.toString(false));
	}

	@Test
	public void textAndAttributeRules() {
		XmlElement e = new XmlElement("e");
		e.appendValue("a");
		e.addChild(new XmlElement("c"));
		e.appendValue(1);
		// Appended text and children keep their order, and getValue includes the child markup.
		assertEquals("a<c />1", e.getValue());
		assertEquals("<e>a<c />1</e>", e.toString(true));
		// setValue replaces only the text, which then follows the child; getValue trims it by
		// default and getValue(false) keeps the spaces.
		e.setValue(" b ");
		assertEquals("<c /> b", e.getValue());
		assertEquals("<c /> b ", e.getValue(false));
		e.clearValue();
		// Once the text is cleared, the element holds only a child and is written indented.
		assertEquals("<e>\r\n   <c />\r\n</e>", e.toString());

		e.addAttribute("k", "1");
		e.addAttribute("j", 2.5);
		e.addAttribute("k", "3");
		for (int i = 0; i < 6; i++) {
			e.addAttribute("a" + i, i);
		}
		// Re-adding k replaces its value instead of adding a pair, so the count is k, j and a0 to
		// a5: 8.
		assertEquals(8, e.getAttributeCount());
		assertEquals("3", e.getAttributeValue("k"));
		e.getChild("c").addAttribute("id", "x");
		// A path before the last / names a child, and a missing child gives "" rather than null.
		assertEquals("x", e.getAttributeValue("c/id"));
		assertEquals("", e.getAttributeValue("none/id"));
		e.removeAttribute("k");
		// Each attribute is a String[] with its name at index 0; with k removed, j comes first, so
		// insertion order is kept.
		assertEquals("j", ((String[]) e.getAttributes().get(0))[0]);
		assertEquals("", e.getAttributeValue("k"));
	}

	@Test
	public void listWalksSameNamedElements() {
		Xml xml = new Xml("root");
		for (int i = 1; i <= 2; i++) {
			XmlElement item = new XmlElement("item");
			item.addAttribute("id", "i" + i);
			item.getChild("name", true).setValue("n" + i);
			xml.addChild(item);
		}
		// The cursor starts on the first element, so the reads below come from item i1.
		XmlElementList list = new XmlElementList(xml.getChildren("/root/item"));
		assertEquals(2, list.size());
		assertEquals("i1", list.getAttributeValue("id"));
		assertEquals("n1", list.getValue("name"));
		assertTrue(list.nextElement());
		assertEquals("<name>n2</name>", list.getValue());
		assertEquals("n2", list.getChild("name").getValue());
		// After the last element nextElement returns false and moves past the end, leaving no
		// current element and an empty value.
		assertFalse(list.nextElement());
		assertNull(list.getCurrentElement());
		assertEquals("", list.getValue());
		assertSame(list.get(0), xml.getChild("item"));
		assertNull(list.get(2));

		// A null list behaves as empty: nothing to step to, "" for attributes and null for
		// children.
		XmlElementList none = new XmlElementList(null);
		assertFalse(none.hasNextElement());
		assertEquals("", none.getAttributeValue("id"));
		assertNull(none.getChild("x", true));
	}
}
