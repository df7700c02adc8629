package callaza.lib.util;

import java.text.DecimalFormat;

/**
 * 숫자를 다루는 유틸리티
 *
 */
public class NumberUtil {
	
	/**
	 * Public and non-final, so any caller can change this shared value.
	 */
	public static String COMMA = ",";
	
	/**
	 * 문자열을 integer로 변환한다.
	 * 
	 * @param val 문자열
	 * @return int형 값 , 파싱 오류시 Integer.MIN_VALUE
	 */
	public static int toInteger(String val) {
		return toInteger(val, Integer.MIN_VALUE);
	}
	
	/**
	 * 문자열을 integer로 변환한다.
	 * 
	 * @param val 문자열
	 * @param defaultValue 문자열 값이 유효하지 않을 때 리턴하는 값 
	 * @return int형 값 , 파싱 오류시 defaultValue
	 */
	public static int toInteger(String val, int defaultValue) {
		// Spaces and commas are skipped anywhere, e.g. "1,234" gives 1234; a '-' is only accepted
		// as the first character.
		if (val != null && val.trim().length() > 0) {
			int minusFlag = 1;
			int ret = 0;
			for (int i = 0, len = val.length(); i < len; i++) {
				char ch = val.charAt(i);
				switch (ch) {
				case ',':
				case ' ':
					break;
				// Digits after the first '.' are dropped without rounding, so "12.9" gives 12.
				case '.': // 문자열이 소수점(.)을 포함된 경우 최초 소수점 전까지 값을 읽어 return한다.
					i = len;
					break;
				case '-':
					if (i == 0) minusFlag = -1;
					else return defaultValue;
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// A value past the int range gives defaultValue instead of wrapping.
					if (ret > (Integer.MAX_VALUE - (ch - '0')) / 10) return defaultValue;
					ret = (ret * 10) + (ch - '0');
					break;
				default:
					return defaultValue;
				}
			}
			return ret * minusFlag;
		}
		return defaultValue;
	}
	
	/**
	 * integer를 문자열로 변환한다.
	 * 
	 * @param num int형 값
	 * @return 문자열
	 */
	public static String toString(int num) {
		return toString(num, "");
	}
	
	/**
	 * integer를 문자열로 변환한다.
	 * 
	 * @param num int형 값
	 * @param separator comma 문자열
	 * @return 문자열, 예) 10000000-> 10,000,000
	 */
	public static String toString(int num, String separator) {
		// Separators are inserted from the right every commaDigit digits, e.g. 1234567 with ","
		// gives "1,234,567".
		int commaDigit = 3; // 원단위 이하(\1000, \10000) 자리에 comma를 붙일때 "3", 만단위 이하(\10,000) 자리에 comma를 붙일때 "4"
		int sign = 1;
		if (num < 0) {
			sign = -1;
		}
		
		// The sign is stripped before grouping and restored afterwards so no separator lands next
		// to the '-'.
		StringBuffer sb = new StringBuffer(String.valueOf(num).toUpperCase().substring(sign < 0 ? 1 : 0));
		if (separator != null && separator.length() > 0) {
			for (int i = sb.length() - commaDigit; i > 0; i-= commaDigit) {
				sb.insert(i, separator);
			}
		}
		if (sign < 0) {
			sb.insert(0, "-");
		}
		String val = sb.toString();
		return val;
	}
	
	/**
	 * 롱값을 문자열로 변환한다.
	 * 
	 * @param num long형 값
	 * @return 문자열
	 */
	public static String toString(long num) {
		return toString(num, "");
	}
	
	/**
	 * 롱값을 문자열로 변환한다.
	 * 
	 * @param num long형 값
	 * @param separator comma 문자열
	 * @return 문자열, 예) 10000000-> 10,000,000
	 */
	public static String toString(long num, String separator) {
		int commaDigit = 3; // 원단위 이하(\1000, \10000) 자리에 comma를 붙일때 "3", 만단위 이하(\10,000) 자리에 comma를 붙일때 "4"
		int sign = 1;
		if (num < 0) {
			sign = -1;
		}
		StringBuffer sb = new StringBuffer(String.valueOf(num).toUpperCase().substring(sign < 0 ? 1 : 0));
		if (separator != null && separator.length() > 0) {
			for (int i = sb.length() - commaDigit; i > 0; i-= commaDigit) {
				sb.insert(i, separator);
			}
		}
		if (sign < 0) {
			sb.insert(0, "-");
		}
		String val = sb.toString();
		return val;
	}
	
	/**
	 * float를 문자열로 변환한다.
	 * 
	 * @param val float값
	 * @return 문자열 예) 10000000-> 10000000.00
	 */
	public static String toString(float val) {
		return toString(val, "");
	}
	
	/**
	 * float를 문자열로 변환한다.
	 * 
	 * @param num float값
	 * @param separator comma 문자열 
	 * @return 문자열 예) 10000000-> 10,000,000.00
	 */
	public static String toString(float num, String separator) {
		return toString(num, separator, 2);
	}
	
	/**
	 * float를 문자열로 변환한다.
	 * 
	 * @param num float값
	 * @param separator comma 문자열 
	 * @param digit 소수점 뒤 자리수
	 * @return 문자열
	 */
	public static String toString(float num, String separator, int digit) {
		return toString((double) num, separator, digit);
	}
	
	/**
	 * double을 문자열로 변환한다.
	 * 
	 * @param val double값
	 * @return 문자열 예) 10000000-> 10000000.00
	 */
	public static String toString(double val) {
		return toString(val, "");
	}
	
	/**
	 * double을 문자열로 변환한다.
	 * 
	 * @param num double값
	 * @param separator comma 문자열 
	 * @return 문자열
	 */
	public static String toString(double num, String separator) {
		return toString(num, separator, 2);
	}
	
	/**
	 * double을 문자열로 변환한다.
	 * 
	 * @param num double값
	 * @param separator comma 문자열 
	 * @param digit 소수점 자리수
	 * @return 문자열
	 */
	public static String toString(double num, String separator, int digit) {
		int commaDigit = 3; // 원단위 이하(\1000, \10000) 자리에 comma를 붙일때 "3", 만단위 이하(\10,000) 자리에 comma를 붙일때 "4"
		int sign = 1;
		// The value is rounded to digit decimals here; fewer fraction digits are padded with
		// zeros below.
		num = Math.round(num*Math.pow(10, digit))/ Math.pow(10, digit);
		if (num < 0) {
			sign = -1;
		}
		// String.valueOf may give scientific notation such as "1.0E7", which the block below
		// expands back to plain digits.
		StringBuffer sb = new StringBuffer(String.valueOf(num).toUpperCase().substring(sign < 0 ? 1 : 0));
		
		int expPoint = sb.toString().indexOf("E");
		int point = sb.toString().indexOf(".");
		if(expPoint>0) {
			int expValue = Integer.parseInt(sb.substring(expPoint + 1));
			sb = new StringBuffer(sb.substring(0,expPoint));
			if(expValue<0){
				// 만약 123.45e-1이면 12.345
				for(int i=expValue;i<0;i++) {
					sb.replace(point, point+1, sb.substring(point-1, point));
					sb.replace(point-1, point, ".");
					sb.insert(0, '0');
				}
			} else if(expValue>=0){
				int tmp = expValue-sb.length()+1;
				for(int i=0;i<=tmp;i++) {
					sb.append('0');
				}
				for(int i=0;i<expValue;i++, point++) {
					sb.replace(point, point+1, sb.substring(point+1, point+2));
					sb.replace(point+1, point+2,".");
				}
			}
		}
		// Counts fraction digits after the point; if fewer than digit, zeros are appended, e.g.
		// "3.5" with digit 2 becomes "3.50".
		int tmp = sb.substring(sb.toString().indexOf(".")+1).length();
		if(tmp<digit) {
			for(int i=0;i<digit-tmp;i++)
				sb.append('0');
		}
		if (separator != null && separator.length() > 0) {
			// Grouping counts back from the decimal point so the fraction part never gets
			// separators.
			for (int i = sb.toString().indexOf('.') - commaDigit; i > 0; i-= commaDigit) {
				sb.insert(i, separator);
			}
		}
		if (sign < 0) {
			sb.insert(0, '-');
		}
		String val = sb.toString();
		return val;
	}
	
	/**
	 * 숫자형식을 문자열로 변환한다.
	 * 
	 * @param num int값
	 * @param format java.text.DecimalFormat 클래스 참고
	 * @return 문자열
	 */
	public static String formatString(int num, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(num);
	}
	
	/**
	 * 롱 타입의 값을 숫자형식의 문자열로 변환한다.
	 * 
	 * @param num long값
	 * @param format java.text.DecimalFormat 클래스 참고
	 * @return 문자열
	 */
	public static String formatString(long num, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(num);
	}
	
	/**
	 * float를 숫자형식의 문자열로 변환한다.
	 * 
	 * @param num float값
	 * @param format java.text.DecimalFormat 클래스 참고
	 * @return 문자열
	 */
	public static String formatString(float num, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(num);
	}
	
	/**
	 * double를 숫자형식의 문자열로 변환한다.
	 * 
	 * @param num double값
	 * @param format java.text.DecimalFormat 클래스 참고
	 * @return 문자열
	 */
	public static String formatString(double num, String format) {
		DecimalFormat df = new DecimalFormat(format);
		return df.format(num);
	}
	
	/**
	 * 주어진 길이 만큼의 난수를 생성한다. (주어진 자릿수 만큼의 난수를 생성한다)
	 * 
	 * @param length 난수 자릿수
	 * @return 난수값
	 */
	public static int getRandom(int length) {
		// Zero or negative length gives -1; otherwise the result is in [0, 10^length), so leading
		// zeros mean it can have fewer digits.
		if (length <= 0)
			return -1;
		int ret = -1;
		double val = Math.random();
		val *= Math.pow(10, length);
		ret = (int) val;
		return ret;
	}
	
	public static double round(double number, int pos) {
		if(pos==0)
			return Math.round(number);
		double num = number;
		// Scales by 10^pos, rounds, then scales back, e.g. round(2.345, 2) rounds 234.5 to 235 and
		// returns 2.35, subject to binary floating-point error.
		num *= Math.pow(10,pos);
		long rnum = Math.round(num);
		num = rnum * Math.pow(10,-1*pos);
		return num;
	}
	
	public static double ceil(double number, int pos) {
		if(pos==0)
			return Math.ceil(number);
		double num = number;
		num *= Math.pow(10,pos);
		long rnum = (long) Math.ceil(num);
		num = rnum * Math.pow(10,-1*pos);
		return num;
	}
	
	public static double truncate(double number, int pos) {
		if(pos==0)
			return number < 0 ? Math.ceil(number) : Math.floor(number);
		double num = number;
		num *= Math.pow(10,pos);
		// The cast drops the fraction toward zero, so truncate(-1.25, 1) gives -1.2.
		long rnum = (long) num;
		num = rnum * Math.pow(10,-1*pos);
		return num;
	}
}
