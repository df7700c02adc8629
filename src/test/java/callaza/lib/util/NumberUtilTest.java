/*
 * Tests NumberUtil's parsing of text into numbers with fallbacks, its grouped and fixed-decimal
 * formatting, its rounding modes at a given number of decimals, and its bounded random numbers.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void convertsAndFormatsNumbers() {
		assertEquals(-1234, NumberUtil.toInteger("-1,234"));
		// Text that is not a number gives the supplied default, or Integer.MIN_VALUE when there is
		// none.
		assertEquals(7, NumberUtil.toInteger("1a", 7));
		assertEquals("1,234,567", NumberUtil.toString(1234567, ","));
		assertEquals("-1,234,567", NumberUtil.toString(-1234567L, ","));
		// Without a grouping separator, a double is written with two decimals and no exponent.
		assertEquals("10000000.00", NumberUtil.toString(1.0E7));
		assertEquals("1,234.500", NumberUtil.toString(1234.5f, ",", 3));
		assertEquals("001,234", NumberUtil.formatString(1234, "000,000"));
		assertEquals(1.3, NumberUtil.round(1.25, 1), 1e-9);
		assertEquals(1.3, NumberUtil.ceil(1.21, 1), 1e-9);
		assertEquals(1.2, NumberUtil.truncate(1.29, 1), 1e-9);
		int r = NumberUtil.getRandom(3);
		// An argument of 3 bounds the result to three digits, from 0 to 999.
		assertTrue(r >= 0 && r < 1000);
	}

	@Test
	public void toIntegerRules() {
		// Leading spaces are skipped and the fraction is cut rather than rounded, so 12.9 gives
		// 12.
		assertEquals(12, NumberUtil.toInteger(" 12.9"));
		assertEquals(Integer.MIN_VALUE, NumberUtil.toInteger("1-2"));
		assertEquals(Integer.MIN_VALUE, NumberUtil.toInteger("  "));
		assertEquals(5, NumberUtil.toInteger(null, 5));
	}

	@Test
	public void toStringRules() {
		assertEquals("123", NumberUtil.toString(123, ","));
		assertEquals("-123", NumberUtil.toString(-123));
		assertEquals("-1,234.57", NumberUtil.toString(-1234.567, ","));
		// the value is rounded to digit decimals, and padded up to them
		assertEquals("3.1416", NumberUtil.toString(3.14159, "", 4));
	}

	@Test
	public void roundingAtZeroPlacesAndBelowZero() {
		assertEquals(3.0, NumberUtil.round(2.5, 0), 0);
		assertEquals(3.0, NumberUtil.ceil(2.1, 0), 0);
		// truncate cuts toward zero, so negative values move up: -2.1 becomes -2 and -1.25 becomes
		// -1.2.
		assertEquals(-2.0, NumberUtil.truncate(-2.1, 0), 0);
		assertEquals(-1.2, NumberUtil.truncate(-1.25, 1), 1e-9);
		assertEquals(-1, NumberUtil.getRandom(0));
	}
}
