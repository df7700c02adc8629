/*
 * Declares the same two methods as iJsonSerializer: JSON text and JsonData.
 */
package callaza.lib.json;

public interface iJsonDeserializer {
	String toJsonString();
	JsonData toJson();
}
