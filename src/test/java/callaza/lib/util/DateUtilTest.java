/*
 * Tests DateUtil's fixed-layout date text in both directions, where separators and OR-ed flags
 * choose which parts appear, and its week arithmetic, where the week start can vary and days at a
 * month's edge can count toward the neighbouring month. Each calendar comes from day, so results
 * do not depend on the machine's zone or locale.
 */
package callaza.lib.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilTest {

	/** Sunday-first weeks, as in Locale.US */
	private static Calendar day(int year, int month, int date) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		// clear resets every field first, and the month argument is one-based, so it is turned
		// into Calendar's zero-based month.
		cal.clear();
		cal.set(year, month - 1, date, 7, 8, 9);
		cal.set(Calendar.MILLISECOND, 45);
		return cal;
	}

	@Test
	public void fixedDateWrittenAndReadBack() {
		Calendar cal = day(2026, 3, 5);
		assertEquals("20260305", DateUtil.toString(cal));
		assertEquals("2026-03-05", DateUtil.toString(cal, DateUtil.DASH));
		// With only a date separator, DATETIME writes the dotted date followed directly by the
		// time digits.
		assertEquals("2026.03.05070809", DateUtil.toString(cal, DateUtil.DOT, DateUtil.DATETIME));
		// The arguments are the separator between date and time, the date separator, the time
		// separator, and then the flags; MILLISECOND adds a dot and three digits.
		assertEquals("2026/03/05 07:08:09.045", DateUtil.toString(cal, " ", "/", ":", DateUtil.DATETIME | DateUtil.MILLISECOND));
		assertEquals("070809", DateUtil.timeString(cal));
		assertEquals("07:08:09", DateUtil.timeString(cal, DateUtil.COLON));
		assertEquals("20260305070809", DateUtil.dateTimeString(cal));
		// Letters that are not tokens, such as h and m, are copied unchanged.
		assertEquals("05.03.2026 07h08m09", DateUtil.toFormatString(cal, "DD.MM.YYYY HH24hMImSS"));

		assertEquals("20260305070809", DateUtil.dateTimeString(DateUtil.toDateTime("20260305070809")));
		// The separators passed in must match the text, so the T between date and time is given as
		// the date-time separator.
		assertEquals("20260305070809", DateUtil.dateTimeString(
				DateUtil.toDateTime("2026-03-05T07:08:09.045", "T", "-", ":", DateUtil.DATETIME)));
		assertEquals(45, DateUtil.toDateTime("2026-03-05 07:08:09.045", " ", "-", ":", DateUtil.DATETIME | DateUtil.MILLISECOND)
				.get(Calendar.MILLISECOND));
		assertEquals("20260305", DateUtil.toString(DateUtil.toDate("20260305")));
		assertEquals("20260305", DateUtil.toString(DateUtil.toDate("2026/03/05", "/")));
		assertEquals("070809", DateUtil.timeString(DateUtil.toTime("070809")));
		assertEquals("070809", DateUtil.timeString(DateUtil.toTime("07:08:09", ":")));
	}

	@Test
	public void textWithoutTimeOrMillisecondsReadsThemAsZero() {
		Calendar date = DateUtil.toDate("20260305");
		// Even with empty separators, the milliseconds are written after a dot.
		assertEquals("000000.000", DateUtil.toString(date, "", "", "", DateUtil.TIME | DateUtil.MILLISECOND));
		assertEquals(0, DateUtil.toDateTime("20260305070809").get(Calendar.MILLISECOND));
	}

	@Test
	public void shortNullAndNegativeDates() {
		// Text shorter than a full date gives null.
		assertNull(DateUtil.toDate("2026"));
		assertNull(DateUtil.toDate(null));
		assertEquals("", DateUtil.toString(null));
		assertEquals("", DateUtil.toFormatString(null, "YYYY"));
		// a leading '-' gives year -10, that is 11 BC
		Calendar bc = DateUtil.toDate("-00100315");
		assertEquals(java.util.GregorianCalendar.BC, bc.get(Calendar.ERA));
		assertEquals(11, bc.get(Calendar.YEAR));
	}

	@Test
	public void weeksOfAKnownMonth() {
		// March 2026 starts on a Sunday and has 31 days
		Calendar march10 = day(2026, 3, 10);
		// The count depends on the second argument: the one-argument form agrees with 2 here,
		// while 1 gives 5.
		assertEquals(4, DateUtil.getTotalWeekOfMonth(march10));
		assertEquals(5, DateUtil.getTotalWeekOfMonth(march10, 1));
		assertEquals(4, DateUtil.getTotalWeekOfMonth(march10, 2));
		assertEquals(2, DateUtil.getWeekOfMonth(march10));
		// The week queries do not move the calendar they are given, so the day is still the 10th.
		assertEquals(10, march10.get(Calendar.DATE));
		// By default the week around the 10th runs from Monday the 9th to the 15th; with 0 it
		// starts on Sunday the 8th and ends on the 14th.
		assertEquals("20260309", DateUtil.toString(DateUtil.getFirstDayOfWeek(march10)));
		assertEquals("20260315", DateUtil.toString(DateUtil.getLastDayOfWeek(march10)));
		assertEquals("20260308", DateUtil.toString(DateUtil.getFirstDayOfWeek(march10, 0)));
		assertEquals("20260314", DateUtil.toString(DateUtil.getLastDayOfWeek(march10, 0)));
	}

	@Test
	public void weekRulesAtMonthEdges() {
		// the last days of March 2026 fall in the first week of April
		assertEquals(11, DateUtil.getWeekOfMonth(day(2026, 3, 31)));
		// January 2026 starts on a Thursday: its first days belong to the 5-week December
		Calendar jan1 = day(2026, 1, 1);
		assertEquals(-5, DateUtil.getWeekOfMonth(jan1));
		assertEquals(1, DateUtil.getWeekOfMonth(jan1, 1));
		assertEquals(0, DateUtil.getWeekOfMonth(jan1, 2));
		assertEquals("20260101", DateUtil.toString(jan1));
		// June 2026 starts on a Monday and has 30 days
		assertEquals(5, DateUtil.getTotalWeekOfMonth(day(2026, 6, 1), 2));
		// April 2026 starts on a Wednesday and ends on a Thursday
		assertEquals(5, DateUtil.getTotalWeekOfMonth(day(2026, 4, 1)));
		// A null calendar gives Integer.MIN_VALUE from both week methods instead of throwing.
		assertEquals(Integer.MIN_VALUE, DateUtil.getWeekOfMonth(null));
		assertEquals(Integer.MIN_VALUE, DateUtil.getTotalWeekOfMonth(null));
	}
}
