/*
 * Names the two container kinds of JSON data: map or array.
 */
package callaza.lib.json;

public enum JSON_DATA_TYPE {
	MAP,
	ARRAY
}
