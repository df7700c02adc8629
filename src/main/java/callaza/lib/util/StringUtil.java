/*
 * Static helpers that left-pad numbers, right-pad strings by byte length, replace substrings or
 * characters, substitute $N placeholders, split on a delimiter, convert between byte arrays and
 * hex text, and strip a character or a repeated string from either end. The methods share no
 * state. The int and float pad overloads widen their argument and hand off to the long and double
 * versions. The shorter trim overloads pass a default side or character to the full versions. A
 * one-character removeStr is routed to the char trim.
 */
package callaza.lib.util;

import java.util.ArrayList;

/**
* 문자열 관련 유틸리티
*
*/
public class StringUtil {
	
	/**
	 * Direction codes for trim: a direction >= BOTH strips the front and one <= BOTH strips the
	 * back, so LEFT strips only the front, RIGHT only the back and BOTH both ends.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = -1;
	public static final int BOTH = 0;
	
	/**
	* fill을 채우고 나머지에 num를 채운다.
	*
	*/
	public static String pad(int num, String fill, int width) {
		return pad((long) num, fill, width);
	}

	public static String pad(long num, String fill, int width) {
		String convertedNum = String.valueOf(num);
		// A number already at least width long is returned whole, never cut.
		if (convertedNum.length() >= width) return convertedNum;
		
		StringBuffer sb = new StringBuffer();
		// One fill is added per missing character, so pad(7L, "0", 3) gives "007"; a
		// multi-character fill makes the result longer than width.
		for (int i=convertedNum.length()+1; i<=width; i++) {
			sb.append(fill);
		}
		sb.append(convertedNum);
		
		return sb.toString();
	}
	
	public static String pad(float num, String fill, int width) {
		return pad((double) num, fill, width);
	}
	
	public static String pad(double num, String fill, int width) {
		// String.valueOf on a double always shows a decimal point, so pad(1.5, "0", 5) counts
		// "1.5" as three characters and gives "001.5".
		String convertedNum = String.valueOf(num);
		if (convertedNum.length() >= width) return convertedNum;
		
		StringBuffer sb = new StringBuffer();
		for (int i=convertedNum.length()+1; i<=width; i++) {
			sb.append(fill);
		}
		sb.append(convertedNum);
		
		return sb.toString();
	}
	
	/**
	* origin 뒤에 fill을 붙여 바이트 길이 기준으로 width까지 채운다.
	*
	*/
	public static String pad(String origin, String fill, int width) {
		if (origin == null) return origin;
		// Width is measured in bytes of the platform default charset, not in characters, so
		// multi-byte characters use up more of it.
		byte[] originBytes = origin.getBytes();
		if (originBytes.length >= width) return origin;
		
		StringBuffer sb = new StringBuffer(origin);
		for (int i=originBytes.length+1; i<=width; i++) {
			sb.append(fill);
		}
		return sb.toString();
	}
	
	/**
	* 문자열 치환처리한다.
	*/
	public static String replace(String origin, String from, String to) {
		// An empty from matches nothing, so origin is returned as it is.
		if (origin == null || from == null || to == null || from.length() == 0) return origin;
		StringBuffer target = null;
		
		// When from does not occur, the same instance is returned without copying.
		if (origin.indexOf(from) < 0) return origin;
		else target = new StringBuffer();
		
		int pos = 0;
		int oldPos = 0;
		while ((pos = origin.indexOf(from, oldPos)) >= 0) {
			target.append(origin.substring(oldPos, pos));
			target.append(to);
			// The search resumes after the whole match, so matches never overlap: replace("aaa",
			// "aa", "b") gives "ba".
			oldPos = pos + from.length();
		}
		if (oldPos<origin.length()) {
			target.append(origin.substring(oldPos));
		}
		return target.toString();
	}

	/**
	 * 문자열 에서 from을 찾아서 to로 치환
	 * 
	 * @param origin :변환 대상 텍스트
	 * @param from : 모든 from을 찾아서
	 * @param to : to로 교체
	 * @return : 교체된 text
	 */
	public static String replace(String origin, char from, char to) {
		if (origin == null) return origin;
		StringBuffer target = new StringBuffer();
		char ch;
		for (int i=0;i<origin.length();i++) {
			ch = origin.charAt(i);
			if (ch == from) {
				target.append(to);
			}
			else {
				target.append(ch);
			}
		}
		return target.toString();
	}

	/**
	 * 전달한 값 리스트에서 물어주는 값으로 변환한다.<br/>
	 * "abcdefg$1..." 일때 values[1]로 변환한다.<br/>
	 * $0, $1... 을 치환한다. (values[0], values[1], ..., values[n])
	 */
	public static String replaceValues(String origin, String ... values) {
 		if (origin==null) return origin;
 		
 		// values의 목록을 뽑아서 다 치환한다.
 		String posDelim = "$";
 		
 		StringBuffer target = null;
 		// Text without any "$" is returned unchanged.
 		if (origin.indexOf(posDelim)<0) {
 			return origin;
 		}
 		else {
 			target = new StringBuffer();
 		}
 		
 		int startPos = 0;
 		int endPos = 0;
 		int pos = 0;
 		int oldPos = 0;
 		
 		String strNo;
 		int posNo;
 		while ((pos = origin.indexOf(posDelim, oldPos)) >= 0) {
 			target.append(origin.substring(oldPos, pos)); // 유지되는 문자열 추가
 			// 숫자(\d+)가 여기에 있는지 여부 검사
 			startPos = pos + 1;
 			// Collects the run of digits after "$". For "x$12y" with three values, index 12 is out
 			// of range, so "$12" is dropped and the result is "xy".
 			for (endPos=startPos;endPos<origin.length();endPos++) {
 				char ch  = origin.charAt(endPos);
				if (!Character.isDigit(ch)) {
					break;
				}
 			}
 			if (startPos < endPos) {
 				// 숫자가 있을때. 붙는 값을 치환
 				strNo = origin.substring(startPos, endPos);
 				posNo = -1;
 				// A digit run too long for an int throws here; it becomes -1, so that placeholder
 				// is removed as well.
 				try {
 				posNo = Integer.parseInt(strNo);
 				}
 				catch (NumberFormatException e) {
 					posNo = -1;
 				}
 				if (posNo >= 0 && posNo < values.length) {
 					target.append(values[posNo]);
 				}
 				oldPos = endPos;
 			}
 			else {
 				// A "$" not followed by a digit is dropped while the text after it is kept, so
 				// "a$b" becomes "ab".
 				oldPos = pos + posDelim.length();
 			}
 		}
 		if (oldPos<origin.length()) {
			target.append(origin.substring(oldPos));
		}
 		return target.toString();
 	}
	
	/**
	* 문자열에서 delim이 나타나는 것을 기준으로 나누어 ArrayList로 돌려준다. <br/>
	* 마지막 delim 뒤의 문자열도 추출한다. 그래서 "\n" 등으로 라인별로 검사시 주의요함<br/>
	* "A\nB\n"  => {"A", "B", ""}이렇게 가져온다.
	*
	*/
	public static ArrayList parseToken(String origin, String delim) {
		ArrayList ret = new ArrayList();
		// A null or empty origin or delim gives an empty list rather than null.
		if (origin == null || origin.length()==0) return ret;
		if (delim == null || delim.length()==0) return ret;
		
		int pos = 0;
		int oldPos = 0;
		while ((pos = origin.indexOf(delim, oldPos)) >= 0) {
			ret.add(origin.substring(oldPos, pos));
			oldPos = pos + delim.length();
		}
		
		// oldPos never passes the length, so the tail is always added; "A,,B" with "," gives {"A",
		// "", "B"}.
		if (oldPos <= origin.length()) {
			ret.add( origin.substring(oldPos));
		}
		return ret;
	}
	
	/**
	* byte[]을 Hex String으로 변환하는 녀석이다.
	*/
	public static String toHexString(byte[] in) {
		StringBuffer sb = new StringBuffer();
		//High nibble, low nibble
		final String HEX_STRING = "0123456789ABCDEF";
		
		// A null array yields an empty string; each byte becomes two uppercase digits, high nibble
		// first.
		for (int i=0;in != null && i<in.length;i++) {
			byte b = in[i];
			byte c = (byte)((b & 0xf0) >> 4);
			// Masking after the shift clears the sign bits that a negative byte carries, so the
			// index stays in 0 to 15.
			c &= 0xf;
			byte d = (byte)(b & 0xf);
			sb.append(HEX_STRING.charAt(c)).append(HEX_STRING.charAt(d));
		}
		return sb.toString();
	}
	
	/**
	* Hex String을 byte로 변환하는 녀석이다.
	*/
	public static byte[] toHexByte(String hexString) {
		byte[] ret;
		// Null or odd-length input returns null, as does any non-hex character below; upper-casing
		// makes "0a" decode to {10}.
		if (hexString == null || hexString.length()%2 != 0) {
			return null;
		}
		ret = new byte[hexString.length()/2];
		
		int idx = 0;
		String source = hexString.toUpperCase();
		for (int i=0;source != null && i<source.length();i+=2) {
			char ch = source.charAt(i);
			byte b = 0, c = 0;
			if ('0'<=ch && ch<='9') {
				b = (byte)((ch - '0'));
			}
			else if ('A' <= ch && ch <= 'F') {
				b = (byte)((ch - 'A')+10);
			}
			else return null;
			
			ch = source.charAt(i+1);
			if ('0'<=ch && ch<='9') {
				c = (byte)(ch - '0');
			}
			else if ('A' <= ch && ch <= 'F') {
				c = (byte)((ch - 'A')+10);
			}
			else return null;
			
			b <<= 4;
			ret[idx++] = (byte) ((b & 0xf0) | (c & 0xf));
		}
		return ret;
	}

	public static String trim(String val) {
		return (val!=null?val.trim():val);
	}
	
	public static String trim(String val, int direction) {
		return trim(val, ' ', direction);
	}
	
	public static String trim(String val, char ch) {
		return trim(val, ch, BOTH);
	}
	
	public static String trim(String val, char ch, int direction) {
		// A string made up only of ch becomes "", since the front loop consumes it all and the
		// back loop then finds nothing.
		if (val == null || val.length()==0) return val;
		String ret = val;
		
		if (direction >= BOTH) {
			// 이전쪽으로 index처리
			int charPos = 0;
			while (charPos < ret.length() && ret.charAt(charPos) == ch) charPos++;
			if (charPos > 0) ret = ret.substring(charPos);
		}
		
		if (direction <= BOTH) {
			// 이후쪽으로 index처리
			int charPos = ret.length()-1;
			while (charPos >= 0 && ret.charAt(charPos) == ch) charPos--;
			if (charPos+1 < ret.length()) ret = ret.substring(0, charPos+1);
		}
		
		return ret;
	}
	
	public static String trim(String val, String removeStr) {
		return trim(val, removeStr, BOTH);
	}

	public static String trim(String val, String removeStr, int direction) {
		if (val == null || removeStr == null || val.length()==0 || removeStr.length() == 0) return val;
		// A removeStr longer than val can never match, so val is returned as it is.
		if (val.length() < removeStr.length()) return val;

		if (1 == removeStr.length()) return trim(val, removeStr.charAt(0), direction);
		
		String ret = val;
		if (direction >= BOTH) {
			// 이전쪽으로 index처리
			int pos = 0;
			int startPos = 0;
			// Strips back-to-back copies from the front: trim("ababc", "ab", LEFT) gives "c".
			while ((pos = ret.indexOf(removeStr, startPos))>=0 && pos == startPos) {
				startPos = pos + removeStr.length();
			}
			
			if (startPos > 0) ret = ret.substring(startPos);
		}
		
		if (direction <= BOTH) {
			// 이후쪽으로 index처리
			int pos = ret.length();
			int startPos = pos;
			// Steps back one removeStr length at a time while a copy ends exactly at startPos:
			// trim("cabab", "ab", RIGHT) moves startPos from 5 to 3 to 1 and gives "c".
			while (startPos >= removeStr.length() && (pos = ret.indexOf(removeStr, startPos - removeStr.length())) >= 0 && pos == startPos - removeStr.length()) { 
				startPos = pos;
			}
			
			if (startPos < ret.length()) ret = ret.substring(0, startPos);
		}
		
		return ret;
	}

}
