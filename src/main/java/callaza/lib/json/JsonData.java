/*
 * Builds a tree of JSON values in memory and writes it out as JSON text. Each JsonData node is
 * either a map or an array, and the constructor fixes which one. A map keeps its values in a
 * Hashtable and a separate list holds the keys in first-insertion order. An array is backed by an
 * ArrayList, and methods meant for the other type return null or do nothing. Values are strings,
 * numbers, booleans, nested JsonData, plain Maps and iJsonSerializer objects, all stored by
 * reference. toString walks the tree recursively, choosing how to write each value from its
 * runtime type and optionally adding newlines and indentation.
 */
package callaza.lib.json;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import callaza.lib.util.StringUtil;

public class JsonData implements iJsonSerializer {

	/**
	 * Set by the constructor; it decides which of the storage fields below are allocated.
	 */
	private JSON_DATA_TYPE jsonType = JSON_DATA_TYPE.MAP;
	
	/**
	 * Map storage, null on an array node, which is why the getters check it before reading.
	 */
	private Hashtable buf = null;
	/**
	 * Keys in the order first set; toString writes entries in this order.
	 */
	private ArrayList bufKeyList = null;
	
	/**
	 * Array storage, null on a map node; it may hold null elements.
	 */
	private ArrayList dataList = null;
	
	public JsonData() {
		this(JSON_DATA_TYPE.MAP);
	}
	
	/**
	 * A null type leaves all three stores null.
	 */
	public JsonData(JSON_DATA_TYPE type) {
		this.jsonType = type;
		if(JSON_DATA_TYPE.ARRAY == type) {
			dataList = new ArrayList();
		} else if(JSON_DATA_TYPE.MAP == type) {
			this.buf = new Hashtable();
			this.bufKeyList = new ArrayList();
		}
	}
	
	public static JsonData createData() {
		return new JsonData();
	}
	
	public static JsonData createArray() {
		return new JsonData(JSON_DATA_TYPE.ARRAY);
	}
	
	/**
	 * Creates an empty child map, attaches it under key and returns it for filling; because it is
	 * stored by reference, later changes show in this node's output. With a null or empty key the
	 * child is returned but not attached.
	 */
	public JsonData createData(String key) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return null;
		JsonData childData = createData();
		setData(key, childData);
		return childData;
	}
	
	public JsonData createArray(String key) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return null;
		JsonData childArray = createArray();
		setData(key, childArray);
		return childArray;
	}
	
	public JsonData createElementData() {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return null;
		JsonData childData = createData();
		addList(childData);
		return childData;
	}
	
	public JsonData createElementArray() {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return null;
		JsonData childArray = createArray();
		addList(childArray);
		return childArray;
	}
	
	/**
	 * The boolean is autoboxed to Boolean, so unlike the other overloads there is no value to
	 * null-check.
	 */
	public void setData(String key, boolean value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		// Only a new key is appended, so overwriting keeps its place: setting a, b, then a again
		// leaves order a, b.
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	public void setData(String key, String value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == value) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	public void setData(String key, Number value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == value) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	public void setData(String key, JsonData value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == value) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	public void setData(String key, Map value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == value) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	public void setData(String key, iJsonSerializer value) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == value) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		this.buf.put(key, value);
	}
	
	/**
	 * The list is copied into a new ARRAY node, so later changes to valueList are not seen, though
	 * the elements themselves are shared.
	 */
	public void setData(String key, List valueList) {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return;
		if(null == key || key.length() <= 0) return;
		if(null == valueList) return;
		if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
		JsonData listData = new JsonData(JSON_DATA_TYPE.ARRAY);
		listData.addAll(valueList);
		this.buf.put(key, listData);
		
	}
	
	/**
	 * Nodes of different types are not merged. For arrays the source node is appended as one
	 * nested element, not element by element. For maps each source key is copied in source order:
	 * existing keys are overwritten in place and new keys go to the end, with values shared.
	 */
	public void importData(JsonData srcData) {
		if(JSON_DATA_TYPE.ARRAY == srcData.jsonType && JSON_DATA_TYPE.ARRAY == this.jsonType) {
			addList(srcData);
		} else if(JSON_DATA_TYPE.MAP == srcData.jsonType && JSON_DATA_TYPE.MAP == this.jsonType) {
			for(int i=0; null != srcData.bufKeyList && i<srcData.bufKeyList.size(); i++) {
				String key = (String)srcData.bufKeyList.get(i);
				Object val = srcData.buf.get(key);
				if(!this.buf.containsKey(key)) this.bufKeyList.add(key);
				this.buf.put(key, val);
			}
		}
	}
	
	/**
	 * Gives Hashtable key order, which need not match insertion order; getNameList keeps that
	 * order.
	 */
	public Enumeration getNames() {
		return JSON_DATA_TYPE.ARRAY == this.jsonType ? null : this.buf.keys();
	}
	
	/**
	 * Returns the internal key list itself, so changing it changes the order toString uses.
	 */
	public ArrayList getNameList() {
		return JSON_DATA_TYPE.ARRAY == this.jsonType ? null : this.bufKeyList;
	}
	
	/**
	 * Any stored value is read through its toString, so the string "TRUE" gives true; a missing
	 * key or an array node gives false.
	 */
	public boolean getBoolean(String key) {
		if(null == key) return false;
		Object ret = null;
		if(null != this.buf) ret = this.buf.get(key);
		return null != ret ? Boolean.parseBoolean(ret.toString()) : false; 
	}
	
	/**
	 * A missing key gives an empty string but a null key gives null; a nested JsonData gives its
	 * JSON text.
	 */
	public String getString(String key) {
		if(null == key) return null;
		Object ret = null;
		if(null != this.buf) ret = this.buf.get(key);
		return null != ret ? ret.toString() : ""; 
	}

	public int getInteger(String key) {
		return getInteger(key, Integer.MIN_VALUE);
	}
	
	/**
	 * A Number is truncated by intValue, so 3.9 gives 3; other values are parsed from text. A
	 * parse failure, missing key, null key or array node all give defaultValue.
	 */
	public int getInteger(String key, int defaultValue) {
		int ret = defaultValue;
		if(null == key) return ret;
		
		Object val = null;
		if(null != this.buf) val = this.buf.get(key);
		if(null != val) {
			if(val instanceof Number) {
				ret = ((Number)val).intValue();
			} else {
				try {
					ret = Integer.parseInt(val.toString());
				} catch(Exception e) {
				}
			}
		}
		return ret; 
	}
	
	public double getDouble(String key) {
		// Double.MIN_VALUE is the smallest positive double, not a negative value.
		return getDouble(key, Double.MIN_VALUE);
	}
	
	public double getDouble(String key, double defaultValue) {
		double ret = defaultValue;
		if(null == key) return ret;
		
		Object val = null;
		if(null != this.buf) val = this.buf.get(key);
		if(null != val) {
			if(val instanceof Number) {
				ret = ((Number)val).doubleValue();
			} else {
				try {
					ret = Double.parseDouble(val.toString());
				} catch(Exception e) {
				}
			}
		}
		return ret; 
	}
	
	/**
	 * True only for a JsonData value; a plain Map or iJsonSerializer value gives false.
	 */
	public boolean isJsonValue(String key) {
		if(null == key) return false;
		JsonData retData = getJsonValue(key);
		if(null != retData) return true;
		return false;
	}

	public JsonData getJsonValue(String key) {
		if(null == key) return null;
		Object ret = null;
		if(null != this.buf) ret = this.buf.get(key);
		return (null != ret && ret instanceof JsonData) ? (JsonData)ret : null; 
	}

	public boolean isArrayType() {
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return true;
		return false;
	}
	
	public boolean containsKey(String key) {
		if(null == key) return false;
		if(JSON_DATA_TYPE.ARRAY == this.jsonType) return false;
		Object ret = null;
		// Hashtable holds no null values, so a null result means the key is absent.
		if(null != this.buf) ret = this.buf.get(key);
		if(null != ret) return true;
		return false;
	}
	
	public void addList(String value) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		this.dataList.add(value);
	}
	
	public void addList(Number value) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		this.dataList.add(value);
	}
	
	public void addList(JsonData value) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		this.dataList.add(value);
	}
	
	public void addList(iJsonSerializer value) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		this.dataList.add(value);
	}
	
	public void addList(Map value) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		this.dataList.add(value);
	}
	
	/**
	 * Wraps the list in a new ARRAY node so it is written as a nested array; a null list adds an
	 * empty one.
	 */
	public void addList(List valueList) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		JsonData listData = new JsonData(JSON_DATA_TYPE.ARRAY);
		listData.addAll(valueList);
		this.dataList.add(listData);
	}
	
	public void addAll(String[] valueArr) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		// A null array adds nothing; null entries are kept and written as null.
		for(int i=0; null != valueArr && i<valueArr.length; i++) {
			this.dataList.add(valueArr[i]);
		}
	}
	
	public void addAll(Number[] valueArr) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		for(int i=0; null != valueArr && i<valueArr.length; i++) {
			this.dataList.add(valueArr[i]);
		}
	}
	
	public void addAll(JsonData[] valueArr) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		for(int i=0; null != valueArr && i<valueArr.length; i++) {
			this.dataList.add(valueArr[i]);
		}
	}
	
	public void addAll(iJsonSerializer[] valueArr) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		for(int i=0; null != valueArr && i<valueArr.length; i++) {
			this.dataList.add(valueArr[i]);
		}
	}
	
	public void addAll(Map[] valueArr) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		for(int i=0; null != valueArr && i<valueArr.length; i++) {
			this.dataList.add(valueArr[i]);
		}
	}
	
	public void addAll(List valueList) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return;
		for(int i=0; null != valueList && i<valueList.size(); i++) {
			this.dataList.add(valueList.get(i));
		}
	}
	
	/**
	 * Returns the internal list, so callers can add values directly, as JsonParser does for
	 * Boolean and null elements.
	 */
	public ArrayList getList() {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return null;
		return this.dataList;
	}
	
	public Object getListElement(int index) {
		if(JSON_DATA_TYPE.MAP == this.jsonType) return null;
		// Out-of-range indexes and stored null elements both give null.
		if(index >= 0 && index < this.dataList.size()) return this.dataList.get(index);
		return null;
	}
	
	public int size() {
		return JSON_DATA_TYPE.MAP == this.jsonType ? this.buf.size() : this.dataList.size();
	}
	
	/**
	 * Newline, then three spaces per level: depth 2 gives a newline and six spaces.
	 */
	private String getIndent(int depth) {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		for(int i=0; i<depth; i++) {
			sb.append("   ");
		}
		return sb.toString();
	}
	
	public String toJsonString() {
		return this.toString();
	}
	
	public JsonData toJson() {
		return this;
	}
	
	@Override
	public String toString() {
		return toString(false, 0);
	}
	
	/**
	 * Array elements are separated by a comma, map entries by a comma and space. With indentFlag,
	 * a nested array element goes one level deeper and a map value two levels deeper.
	 */
	public String toString(boolean indentFlag, int depth) {
		StringBuffer ret = new StringBuffer();

		if(JSON_DATA_TYPE.ARRAY == this.jsonType) {
			if(indentFlag) ret.append(getIndent(depth));
			ret.append("[");
			// Only the first element gets this indent; later scalars follow their comma on the
			// same line, while nested nodes start their own line.
			if(indentFlag) ret.append(getIndent(depth+1));
			for(int i=0; i<this.dataList.size(); i++) {
				Object val = this.dataList.get(i);
				if(i>0) ret.append(",");
				// JsonData is tested before iJsonSerializer, which it implements; otherwise nested
				// nodes would go through toJsonString and lose indentation.
				if(val instanceof JsonData) {
					ret.append(((JsonData)val).toString(indentFlag, depth+1));
				} else if(val instanceof Number) {
					ret.append(val.toString());
				} else if(val instanceof iJsonSerializer) {
					// Serializer output is inserted as is, without indentation or escaping.
					ret.append(((iJsonSerializer)val).toJsonString());
				} else if(val instanceof Map) {
					ret.append(getMapJson((Map)val, indentFlag, depth+1));
				} else if(null == val) {
					ret.append("null");
				} else {
					// Any other type ends here and is written quoted from its toString, with only
					// backslash and quote escaped.
					String strVal = val.toString();

					strVal = escapeString(strVal);

					ret.append("\"").append(strVal).append("\"");
				}
			}
			if(indentFlag) ret.append(getIndent(depth));
			ret.append("]");
		} else if(JSON_DATA_TYPE.MAP == this.jsonType) {
			if(indentFlag) ret.append(getIndent(depth));
			ret.append("{");
			int count = 0;
			// Entries follow bufKeyList order, not Hashtable order.
			for(int i=0; null != this.bufKeyList && i<this.bufKeyList.size(); i++) {
				String key = (String)this.bufKeyList.get(i);
				count++;
				if(count > 1) ret.append(", ");
				if(indentFlag) ret.append(getIndent(depth+1));
				
				ret.append("\"").append(escapeString(key)).append("\":");
				Object val = this.buf.get(key);

				if(val instanceof JsonData) {
					ret.append(((JsonData)val).toString(indentFlag, depth+2));
				} else if(val instanceof Number) {
					ret.append(val.toString());
				} else if(val instanceof iJsonSerializer) {
					ret.append(((iJsonSerializer)val).toJsonString());
				} else if(val instanceof Map) {
					ret.append(getMapJson((Map)val, indentFlag, depth+2));
				} else {
					// val is never null here, since setData skips nulls and Hashtable holds none.
					String strVal = val.toString();

					strVal = escapeString(strVal);

					ret.append("\"").append(strVal).append("\"");
				}
			}
			if(indentFlag) ret.append(getIndent(depth));
			ret.append("}");
		}
		return ret.toString();
	}
	
	/**
	 * Escapes backslash and double quote, the only characters escaped in keys and strings.
	 */
	private String escapeString(String val) {
		val = StringUtil.replace(val, "\\", "\\\\");
		return StringUtil.replace(val, "\"", "\\\"");
	}
	
	/**
	 * Writes a plain java.util.Map in its iterator order; keys are written with toString and
	 * escaped as strings are, and a null value as null.
	 */
	private String getMapJson(Map mapData, boolean indentFlag, int depth) {
		StringBuffer buf = new StringBuffer();
		
		if(indentFlag) buf.append(getIndent(depth));
		buf.append("{");
		int count = 0;
        // Nested values use depth+2, as in toString's map branch.
        for (Iterator itr = mapData.keySet().iterator(); itr.hasNext(); ) {
        	Object keyObj = itr.next();
        	String key = keyObj.toString();
        	count++;
        	if(count > 1) buf.append(", ");
        	if(indentFlag) buf.append(getIndent(depth+1));
        	buf.append("\"").append(escapeString(key)).append("\" : ");
        	Object val = mapData.get(keyObj);
			if(val instanceof JsonData) {
				buf.append(((JsonData)val).toString(indentFlag, depth+2));
			} else if(val instanceof Number) {
				buf.append(val.toString());
			} else if(val instanceof iJsonSerializer) {
				buf.append(((iJsonSerializer)val).toJsonString());
			} else if(val instanceof Map) {
				buf.append(getMapJson((Map)val, indentFlag, depth+2));
			} else if(null == val) {
				buf.append("null");
			} else {
				String strVal = val.toString();

				strVal = escapeString(strVal);
				buf.append("\"").append(strVal).append("\"");
			}
        }
        if(indentFlag) buf.append(getIndent(depth));
        buf.append("}");
        return buf.toString();
	}
}
