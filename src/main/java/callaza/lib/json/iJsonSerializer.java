/*
 * Lets an object supply its JSON text and JsonData form; JsonData writes such values through
 * toJsonString.
 */
package callaza.lib.json;

public interface iJsonSerializer {
	String toJsonString();
	JsonData toJson();
}
