/*
 * Tests how JsonData builds JSON text: the exact separators it writes for nested objects and
 * arrays, the handling of repeated, null and empty keys, how each Java value type is written, and
 * how an object node or an array node ignores the calls meant for the other kind.
 */
package callaza.lib.json;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonDataTest {

	@Test
	public void buildsTheExactTextOfANestedObject() {
		JsonData data = JsonData.createData();
		data.setData("name", "kim");
		data.setData("age", 30);
		// createData with a key adds a child object under that key and returns it, so setData on
		// the result fills the nested object.
		data.createData("child").setData("x", 1.5);
		JsonData list = data.createArray("list");
		list.addList("a");
		list.createElementData().setData("k", "v");
		list.addAll(new Number[] {1, 2});
		list.addList(Arrays.asList("p"));
		JsonData more = JsonData.createData();
		more.setData("z", "zz");
		data.importData(more);

		assertEquals("{\"name\":\"kim\", \"age\":30, \"child\":{\"x\":1.5}, "
				+ "\"list\":[\"a\",{\"k\":\"v\"},1,2,[\"p\"]], \"z\":\"zz\"}", data.toString());

		JsonData small = JsonData.createData();
		small.setData("a", 1);
		small.createArray("b").addList(2);
		// The indented form puts each level three spaces deeper, and an array value starts on its
		// own line below its key.
		assertEquals("\n{\n   \"a\":1, \n   \"b\":\n      [\n         2\n      ]\n}", small.toString(true, 0));
	}

	@Test
	public void keysKeepFirstPositionAndNullsAreIgnored() {
		JsonData data = new JsonData();
		data.setData("a", "1");
		data.setData("b", "2");
		// Setting a key again replaces its value but keeps its first position; a null value, an
		// empty key and a null key are all ignored.
		data.setData("a", "3");
		data.setData("b", (String) null);
		data.setData("", "x");
		data.setData(null, "x");
		assertEquals("{\"a\":\"3\", \"b\":\"2\"}", data.toString());

		JsonData other = new JsonData();
		other.setData("c", 4);
		other.setData("a", 5);
		// On import, an existing key takes the imported value in its own position and a new key is
		// appended at the end.
		data.importData(other);
		assertEquals("{\"a\":5, \"b\":\"2\", \"c\":4}", data.toString());
	}

	@Test
	public void valuesAreWrittenByKind() {
		JsonData data = new JsonData();
		data.setData("t", true);
		data.setData("s", "a\"b\\c");
		Map map = new LinkedHashMap();
		map.put("m", "v");
		map.put("n", 2);
		data.setData("map", map);
		data.setData("list", Arrays.asList(1, "x"));
		// booleans are written quoted
		assertEquals("{\"t\":\"true\", \"s\":\"a\\\"b\\\\c\", \"map\":{\"m\" : \"v\", \"n\" : 2}, \"list\":[1,\"x\"]}",
				data.toString());
	}

	@Test
	public void nullsAndKeysThatAreNotTextAreWritten() {
		JsonData data = new JsonData();
		Map map = new LinkedHashMap();
		map.put(1, "one");
		map.put("k", null);
		data.setData("map", map);
		data.setData("list", Arrays.asList("a", null));
		assertEquals("{\"map\":{\"1\" : \"one\", \"k\" : null}, \"list\":[\"a\",null]}", data.toString());
	}

	@Test
	public void mapAndArrayOnlyTakeTheirOwnCalls() {
		JsonData map = JsonData.createData();
		JsonData array = JsonData.createArray();
		assertNull(map.createElementData());
		assertNull(array.createData("k"));
		assertNull(array.createArray("k"));
		// These mismatched calls change nothing: an object ignores list calls and an array ignores
		// keyed calls.
		array.setData("k", "v");
		map.addList("v");
		assertNull(map.getList());
		assertNull(array.getNameList());
		assertFalse(array.containsKey("k"));

		JsonData inner = JsonData.createArray();
		inner.addList(1);
		array.importData(inner);
		array.importData(map);
		assertEquals("[[1]]", array.toString());
		assertEquals("{}", map.toString());
	}
}
