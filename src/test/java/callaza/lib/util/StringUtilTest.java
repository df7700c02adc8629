/*
 * Tests StringUtil's text helpers: padding, replacement, numbered placeholders, tokenizing, hex
 * conversion, and trimming by character, by string and by direction.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void eachHelperOnOneInput() {
		assertEquals("007", StringUtil.pad(7, "0", 3));
		// pad fills numbers on the left and text on the right, up to the given length.
		assertEquals("001.5", StringUtil.pad(1.5, "0", 5));
		assertEquals("ab**", StringUtil.pad("ab", "*", 4));
		// Replacement scans left to right without overlap, so aaa holds one aa and becomes ba.
		assertEquals("ba", StringUtil.replace("aaa", "aa", "b"));
		assertEquals("a/b/c", StringUtil.replace("a\\b\\c", '\\', '/'));
		// $n is replaced by the argument at index n.
		assertEquals("a=y, b=x", StringUtil.replaceValues("a=$1, b=$0", "x", "y"));
		assertEquals("[A, , B]", StringUtil.parseToken("A,,B", ",").toString());
		assertEquals("0AFF", StringUtil.toHexString(new byte[] {10, -1}));
		assertArrayEquals(new byte[] {10, -1}, StringUtil.toHexByte("0aFF"));
		assertEquals("a", StringUtil.trim(" a\t"));
		// A string trim removes whole repeats of that string from both ends, so each ab around x
		// is stripped.
		assertEquals("x", StringUtil.trim("ababxabab", "ab"));
	}

	@Test
	public void padNeverCutsAndFillsPerMissingCharacter() {
		assertEquals("12345", StringUtil.pad(12345L, "0", 3));
		// The filler is added once for each missing character, so two missing characters filled
		// with ab give abab.
		assertEquals("abab1", StringUtil.pad(1, "ab", 3));
		assertEquals("long", StringUtil.pad("long", " ", 2));
		assertNull(StringUtil.pad((String) null, " ", 2));
	}

	@Test
	public void replaceValuesDropsUnknownIndexesAndBareDollars() {
		assertEquals("ab", StringUtil.replaceValues("a$9$b", "x"));
		// The index may have several digits, so $12 takes the thirteenth argument.
		assertEquals("z", StringUtil.replaceValues("$12", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "z"));
		assertEquals("plain", StringUtil.replaceValues("plain"));
	}

	@Test
	public void parseTokenKeepsTheTextAfterTheLastDelimiter() {
		assertEquals("[A, B, ]", StringUtil.parseToken("A\nB\n", "\n").toString());
		assertTrue(StringUtil.parseToken("", ",").isEmpty());
		assertTrue(StringUtil.parseToken("a", "").isEmpty());
	}

	@Test
	public void badHexGivesNull() {
		assertNull(StringUtil.toHexByte("ABC"));
		assertNull(StringUtil.toHexByte("zz"));
		assertNull(StringUtil.toHexByte("0z"));
		assertNull(StringUtil.toHexByte(null));
		assertEquals("", StringUtil.toHexString(null));
	}

	@Test(timeout = 5000)
	public void replaceWithAnEmptySearchLeavesTheText() {
		assertEquals("abc", StringUtil.replace("abc", "", "x"));
	}

	@Test
	public void trimByDirection() {
		assertEquals("axx", StringUtil.trim("xxaxx", 'x', StringUtil.LEFT));
		assertEquals("xxa", StringUtil.trim("xxaxx", 'x', StringUtil.RIGHT));
		assertEquals("a", StringUtil.trim("xxaxx", 'x'));
		assertEquals("a\t ", StringUtil.trim("  a\t ", StringUtil.LEFT));
		assertEquals("xab", StringUtil.trim("ababxab", "ab", StringUtil.LEFT));
		// From the right, xab is removed once, and the remaining abab does not end in xab, so it
		// stays.
		assertEquals("abab", StringUtil.trim("ababxab", "xab", StringUtil.RIGHT));
		// A trim string longer than the text removes nothing.
		assertEquals("--", StringUtil.trim("--", "---"));
		assertEquals("a", StringUtil.trim("-a-", "-"));
	}
}
