/*
 * Walks through the library in four steps: it builds a JSON object and prints it, parses a JSON
 * string and reads back two values, builds an XML tree and prints it, then parses an XML string
 * and reads one child value.
 */
import callaza.lib.json.JsonData;
import callaza.lib.json.JsonParser;
import callaza.lib.xml.Xml;
import callaza.lib.xml.XmlDomParser;
import callaza.lib.xml.XmlElement;

/**
 * A short tour of callaza.lib: JSON built and parsed, XML built and parsed.
 * Run after the build: java -cp "target/classes:target/dependency/*" example/Example.java
 */
public class Example {
	public static void main(String[] args) {
		JsonData order = JsonData.createData();
		order.setData("id", "A-100");
		order.setData("count", 3);
		JsonData items = order.createArray("items");
		items.addAll(new String[] {"pen", "ink"});
		System.out.println(order.toString());

		JsonData read = new JsonParser().parse("{\"name\": \"kim\", \"point\": {\"x\": 10, \"y\": 2.5}}");
		System.out.println("name = " + read.getString("name") + ", x = " + read.getJsonValue("point").getInteger("x"));

		Xml xml = new Xml("RESULT");
		// The new tree holds only RESULT, so PROD exists here only because the true flag creates
		// missing elements along the path; the same flag makes info under prod.
		XmlElement prod = xml.getChild("/RESULT/PROD", true);
		prod.addAttribute("id", "p1");
		prod.getChild("info", true).setValue("A & B");
		System.out.println(xml.toString());

		Xml parsed = new XmlDomParser().parse("<root><item id=\"x\">one</item></root>");
		System.out.println("item = " + parsed.getValue("item"));
	}
}
