/*
 * Tests JsonParser on surrounding whitespace, nesting, escapes and each bare token kind, and reads
 * the results back through JsonData's typed getters and list access.
 */
package callaza.lib.json;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class JsonParserTest {

	@Test
	public void readsANestedObjectAndAnArray() {
		JsonData data = new JsonParser().parse(
				" {\"name\": \"kim \\\"k\\\"\", \"age\": 30, \"rate\": 2.5, \"ok\": true,"
				+ " \"child\": {\"x\": 1, \"y\": {\"z\": \"deep\"}}, \"list\": [1, \"two\", {\"k\": \"v\"}, [3]]} ");
		assertEquals("kim \"k\"", data.getString("name"));
		assertEquals(30, data.getInteger("age"));
		assertEquals(2.5, data.getDouble("rate"), 0);
		assertTrue(data.getBoolean("ok"));
		assertTrue(data.containsKey("child"));
		assertFalse(data.containsKey("none"));
		assertEquals("deep", data.getJsonValue("child").getJsonValue("y").getString("z"));

		JsonData list = data.getJsonValue("list");
		assertEquals(4, list.getList().size());
		// Whole numbers come back as Long, so this element equals 1L and not the int 1.
		assertEquals(1L, list.getListElement(0));
		assertEquals("two", list.getListElement(1));
		assertEquals("v", ((JsonData) list.getListElement(2)).getString("k"));
		assertEquals("[3]", list.getListElement(3).toString());
		// An index past the end gives null instead of throwing.
		assertNull(list.getListElement(4));
	}

	@Test
	public void mainPrintsTheParsedArray() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// System.out is swapped to capture what main prints, and it is restored in finally so
			// later tests print normally even if main throws.
			JsonParser.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("[10,0,0]", out.toString().trim());
	}

	@Test
	public void bareTokensBecomeLongDoubleOrBoolean() {
		JsonData data = new JsonParser().parse("{\"l\": -7, \"d\": 0.5, \"f\": false}");
		assertEquals("{\"l\":-7, \"d\":0.5, \"f\":\"false\"}", data.toString());
		// A getter that cannot convert or find a value returns a marker: Integer.MIN_VALUE,
		// Double.MIN_VALUE or an empty string; a null key gives null.
		assertEquals(Integer.MIN_VALUE, data.getInteger("f"));
		assertEquals(Double.MIN_VALUE, data.getDouble("missing"), 0);
		assertEquals("", data.getString("missing"));
		assertNull(data.getString(null));
	}

	@Test
	public void readsNullExponentsEscapesAndBareWordsInAnArray() {
		JsonData data = new JsonParser().parse("{\"n\": null, \"e\": 1e3, \"path\": \"c:\\\\\","
				+ " \"s\": \"a\\nb\\t\\u0041\", \"list\": [true, false, null, 2E1]}");
		// A null value leaves no key at all, while a null inside an array stays as an element.
		assertFalse(data.containsKey("n"));
		assertEquals(1000.0, data.getDouble("e"), 0);
		assertEquals("c:\\", data.getString("path"));
		assertEquals("a\nb\tA", data.getString("s"));
		JsonData list = data.getJsonValue("list");
		assertEquals(Arrays.asList(true, false, null, 20.0), list.getList());
	}
}
