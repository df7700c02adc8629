/*
 * Tests ClassInfo, which describes a named class as an XML tree of attributes, members and
 * operations, either returned by parse or written to a file by main. Several members share one
 * element path, so the find helper walks all elements at a path and picks the one whose name
 * attribute matches.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import callaza.lib.xml.Xml;
import callaza.lib.xml.XmlElement;
import callaza.lib.xml.XmlElementList;
import callaza.lib.xml.XmlParser;

public class ClassInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static XmlElement find(Xml xml, String path, String name) {
		// The list works as a cursor: nextElement moves to the next element and reports whether
		// there is one, and the getters read from the current element.
		XmlElementList list = new XmlElementList(xml.getChildren(path));
		while (list.nextElement()) {
			if (name.equals(list.getAttributeValue("name"))) {
				return list.getCurrentElement();
			}
		}
		return null;
	}

	@Test
	public void commandLineWritesTheClassAsXml() throws Exception {
		File out = new File(tmp.getRoot(), "out/dir/KNSFile.xml");
		// The output path is wrapped in double quotes and its folders out/dir do not exist yet, so
		// the file can be read back only if main strips the quotes and creates those folders.
		ClassInfo.main(new String[] {"callaza.lib.KNSFile", "\"" + out.getPath() + "\""});
		Xml xml = new XmlParser().parseFile(out.getPath());

		assertEquals("java_class", xml.getName());
		assertEquals("KNSFile", xml.getAttributeValue("name"));
		assertEquals("callaza.lib", xml.getAttributeValue("package"));
		// A slash path in getAttributeValue reads an attribute of a nested element, here full_name
		// of super_class.
		assertEquals("java.lang.Object", xml.getAttributeValue("super_class/full_name"));
		XmlElement kilo = find(xml, "/java_class/class_members/current_class_members/class_member", "KILO");
		assertEquals("INTEGER", kilo.getAttributeValue("data_type"));
		assertEquals("true", kilo.getAttributeValue("static"));
		XmlElement name = find(xml, "/java_class/class_members/current_class_members/class_member", "fileName");
		assertEquals("PRIVATE", name.getAttributeValue("modifier_type"));
		XmlElement getBytes = find(xml, "/java_class/class_operations/current_class_operations/class_operation", "getBytes");
		assertEquals("BYTE", getBytes.getAttributeValue("return_type"));
		// An array return type is given as its element type plus an array_degree, so byte[]
		// becomes BYTE with degree 1.
		assertEquals("1", getBytes.getAttributeValue("array_degree"));
		assertEquals("java.lang.Exception", getBytes.getAttributeValue("throws_classes/throws_class/compound_type"));
		XmlElement copyFile = find(xml, "/java_class/class_operations/all_class_operations/class_operation", "copyFile");
		assertEquals("true", copyFile.getAttributeValue("static"));
	}

	@Test
	public void typesAreDescribedByKind() {
		Xml xml = new ClassInfo().parse("callaza.lib.util.iContentWriter");
		assertEquals("true", xml.getAttributeValue("interface"));
		assertEquals("true", xml.getAttributeValue("abstract"));
		assertNull(xml.getChild("super_class"));
		XmlElement writeString = find(xml, "/java_class/class_operations/current_class_operations/class_operation", "writeString");
		assertEquals("VOID", writeString.getAttributeValue("return_type"));
		assertEquals("STRING", writeString.getAttributeValue("parameters/parameter/data_type"));

		xml = new ClassInfo().parse("callaza.lib.util.ZipFile");
		// A constructor appears as an operation named by the class's full name and marked
		// is_constructor.
		XmlElement ctor = find(xml, "/java_class/class_operations/current_class_operations/class_operation", "callaza.lib.util.ZipFile");
		assertEquals("true", ctor.getAttributeValue("is_constructor"));
		XmlElement makeZip = find(xml, "/java_class/class_operations/current_class_operations/class_operation", "makeZip");
		// For a parameter of object type, name holds the simple class name and compound_type holds
		// the full one.
		assertEquals("OutputStream", makeZip.getAttributeValue("parameters/parameter/name"));
		assertEquals("java.io.OutputStream", makeZip.getAttributeValue("parameters/parameter/compound_type"));
		assertEquals("BOOLEAN", makeZip.getAttributeValue("return_type"));
	}

	@Test
	public void unknownClassOrWrongArgumentsWriteNothing() {
		assertNull(new ClassInfo().parse("no.such.Clazz"));
		File out = new File(tmp.getRoot(), "none.xml");
		ClassInfo.main(new String[] {"no.such.Clazz", out.getPath()});
		// With one argument instead of two, main writes nothing either.
		ClassInfo.main(new String[] {out.getPath()});
		assertFalse(out.exists());
	}
}
