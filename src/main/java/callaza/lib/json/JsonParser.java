package callaza.lib.json;

/**
 * Hand-written state-machine parser: state 0 waits for the root, 1000/1010/1020 walk object key,
 * colon and value, 3000 reads array elements.
 */
public class JsonParser {

	public static void main(String[] args) throws Exception {
		String val = "[10, 0, 0]";
		JsonData data = new JsonParser().parse(val);
		data.getString("recepit");
		data.getJsonValue("recepit");
		
		System.out.println(data.toString());
	}

	/**
	 * Nested values are cut out with getSubstring and parsed recursively, so only the root level
	 * uses the state stack.
	 */
	public JsonData parse(String jsonVal) {
		JsonData jsonData = null;
		jsonVal = jsonVal.trim();
		String childVal = null;
		StringBuffer token = new StringBuffer();
		String jsonKey = null;
		int stateCount = 0;
		int len;
		int state[] = new int[100];
		for(int i=0; i<jsonVal.length(); i++) {
			char ch = jsonVal.charAt(i);
			switch(state[stateCount]) {
			case 0 : {
					if('{' == ch) {  //MAP
						jsonData = new JsonData(JSON_DATA_TYPE.MAP);
						stateCount++;
						state[stateCount] = 1000;  // waiting for key
					} else if('[' == ch) {  // ARRAY
						jsonData = new JsonData(JSON_DATA_TYPE.ARRAY);
						stateCount++;
						state[stateCount] = 3000;
					}
					continue;
				}
			case 1000 : {  // waiting for key
					if('"' == ch) {
						Object[] retVal = getStringValue(jsonVal, i); // key
						jsonKey = retVal[0].toString();  // json key
						len = ((Number)retVal[1]).intValue();
						// The index skips the string body plus its closing quote; the loop's i++
						// then steps past it.
						i += len+1;
						state[stateCount] = 1010;  //waiting ':'
					}
					continue;
				}
			case 1010 : {  // waiting for ':'
					if(':' == ch) {
						state[stateCount] = 1020;  //waiting for value
					}
					continue;
				}
			case 1020 : {  // waiting for value
					if('[' == ch) {
						childVal = getSubstring(jsonVal, i, ']');
						jsonData.setData(jsonKey, parse(childVal));  // ARRAY
						// childVal includes the closing bracket, so this leaves i on it and the
						// loop increment moves beyond.
						i = i + childVal.length();
						state[stateCount] = 1000;  //waiting for key
					} else if('{' == ch) {
						childVal = getSubstring(jsonVal, i, '}');
						jsonData.setData(jsonKey, parse(childVal));  // MAP
						i = i + childVal.length();
						state[stateCount] = 1000;  //waiting for key
					} else if('"' == ch) {
						Object[] retVal = getStringValue(jsonVal, i);
						String strVal = retVal[0].toString();
						len = ((Number)retVal[1]).intValue();
						jsonData.setData(jsonKey, strVal);
						i = i + len + 1;
					} else if(',' == ch) {  // separator
						String strVal = token.toString().trim();
						if(strVal.length() > 0) {
							// null leaves the key out, since setData skips a null value
							Object bareVal = getBareValue(strVal);
							if(bareVal instanceof Boolean) {
								jsonData.setData(jsonKey, ((Boolean)bareVal).booleanValue());
							} else {
								jsonData.setData(jsonKey, (Number)bareVal);
							}
							token.delete(0, token.length());
						}
						state[stateCount] = 1000;  //waiting for key
					} else if('}' == ch) {
						String strVal = token.toString().trim();
						if(strVal.length() > 0) {
							Object bareVal = getBareValue(strVal);
							if(bareVal instanceof Boolean) {
								jsonData.setData(jsonKey, ((Boolean)bareVal).booleanValue());
							} else {
								jsonData.setData(jsonKey, (Number)bareVal);
							}
							token.delete(0, token.length());
						}
						// Closing the object ends the read; nothing after it at this level is
						// stored.
						state[stateCount] = -1;
						stateCount--;
					} else {
						token.append(ch);
					}
					continue;
				}
			case 3000 : {
					if('{' == ch) {
						childVal = getSubstring(jsonVal, i, '}');
						jsonData.addList(parse(childVal));  // MAP
						i = i + childVal.length();
					} else if('[' == ch) {
						childVal = getSubstring(jsonVal, i, ']');
						jsonData.addList(parse(childVal));  // ARRAY
						i = i + childVal.length();
					} else if('"' == ch) {
						Object[] retVal = getStringValue(jsonVal, i);
						String strVal = retVal[0].toString();
						len = ((Number)retVal[1]).intValue();
						jsonData.addList(strVal);
						i = i + len + 1;
					} else if(',' == ch) {  // separator
						// In arrays, true and false are kept as Boolean and null as a null
						// element; other bare tokens are numbers.
						String strVal = token.toString().trim();
						if(strVal.length()>0) {
							jsonData.getList().add(getBareValue(strVal));
							token.delete(0, token.length());
						}
					} else if(']' == ch) {  //array is end
						String strVal = token.toString().trim();
						if(strVal.length()>0) {
							jsonData.getList().add(getBareValue(strVal));
							token.delete(0, token.length());
						}
					} else {
						token.append(ch);
					}
					continue;
				}
			}
		}
		return jsonData;
	}
	
	/**
	 * Reads a bare token: true and false give Boolean and null gives null; a token with a dot or
	 * an exponent after its first character becomes Double, any other becomes Long and throws
	 * NumberFormatException if it is not an integer.
	 */
	private Object getBareValue(String strVal) {
		if("true".equals(strVal) || "false".equals(strVal)) {
			return Boolean.valueOf(strVal);
		} else if("null".equals(strVal)) {
			return null;
		} else if(strVal.indexOf('.') > 0 || strVal.indexOf('e') > 0 || strVal.indexOf('E') > 0) {
			return Double.valueOf(strVal);
		}
		return Long.valueOf(strVal);
	}

	/**
	 * Returns the unescaped string and the raw length between the quotes; callers need the raw
	 * length to advance past escapes.
	 */
	private Object[] getStringValue(String val, int startPos) {
		String retVal = null;
		int length = 0;
		char ch = 0;
		for(int i=startPos+1; i<val.length(); i++) {
			ch = val.charAt(i);
			// A backslash escapes the next character, so the quote after an escaped backslash
			// still closes the string.
			if('\\' == ch) {
				i++;
			} else if('"' == ch) {
				retVal = val.substring(startPos+1, i);
				break;
			}
		}
		// An unterminated string yields "" with length 0.
		if(null == retVal) retVal = "";
		length = retVal.length();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<length; i++) {
			ch = retVal.charAt(i);
			if('\\' == ch && i+1 < length) {
				ch = retVal.charAt(++i);
				if('n' == ch) ch = '\n';
				else if('t' == ch) ch = '\t';
				else if('r' == ch) ch = '\r';
				else if('b' == ch) ch = '\b';
				else if('f' == ch) ch = '\f';
				else if('u' == ch && i+4 < length) {
					ch = (char)Integer.parseInt(retVal.substring(i+1, i+5), 16);
					i += 4;
				}
			}
			sb.append(ch);
		}
		retVal = sb.toString();
		
		return new Object[]{retVal, length};
	}
	
	/**
	 * Returns the text from startPos through the matching closeChar, skipping quoted strings, or
	 * "" if it never closes.
	 */
	private String getSubstring(String val, int startPos, char closeChar) {
		String retVal = null;
		char ch = 0;
		char openChar = '}' == closeChar ? '{' : '[';
		int depthCount = 0;
		for(int i=startPos; i<val.length(); i++) {
			ch = val.charAt(i);
			if(ch == '"') {
				Object[] values = getStringValue(val, i);
				i = i + ((Number)values[1]).intValue() + 1;
				continue;
			}
			if(0 == depthCount && ch == closeChar) {
				retVal = val.substring(startPos, i+1);
				break;
			}
			if(depthCount > 0 && ch == closeChar) {
				depthCount--;
			}
			// The opening bracket at startPos itself is not counted, so depth 0 means the
			// outermost level.
			if(i > startPos && ch == openChar) {
				depthCount++;
			}
		}
		return null != retVal ? retVal : "";
	}
}
