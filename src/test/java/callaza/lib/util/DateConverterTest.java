package callaza.lib.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class DateConverterTest {
	/**
	 * SS is the seconds and SSS the milliseconds; HH24 is the 24-hour field.
	 */
	private static final String PATTERN = "YYYY-MM-DD HH24:MI:SS.SSS";

	private static Calendar fixed() {
		// UTC and Locale.US fix the zone and the week rules, so the results do not depend on the
		// host.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
		cal.clear();
		cal.set(2026, Calendar.MARCH, 5, 17, 8, 9);
		cal.set(Calendar.MILLISECOND, 7);
		return cal;
	}

	@Test
	public void patternBothWays() {
		assertEquals("2026-03-05 17:08:09.007", DateConverter.toString(fixed(), PATTERN));
		Calendar read = DateConverter.toDate("2025-12-31 23:59:58.045", PATTERN);
		assertEquals("2025-12-31 23:59:58.045", DateConverter.toString(read, PATTERN));

		Calendar cal = fixed();
		// addDate changes the given calendar and returns that same object. March 5 plus 30 days is
		// April 4.
		assertSame(cal, DateConverter.addDate(cal, Calendar.DATE, 30));
		assertEquals("2026-04-04", DateConverter.toString(cal, "YYYY-MM-DD"));
	}

	@Test
	public void otherTokensAndLiterals() {
		// HH is the 12-hour field, DDD the day of the year, WW and WWW the weeks of month and year
		assertEquals("26/064 05 01 10", DateConverter.toString(fixed(), "YY/DDD HH WW WWW"));
		// Y, YYY, M, D, H, S and W write nothing, and 'I', '2', '4' outside their tokens are dropped
		assertEquals("[]-", DateConverter.toString(fixed(), "[YYYDHSW]I2-4"));
		Calendar read = DateConverter.toDate("99/064", "YY/DDD");
		// YY reads two digits into the present century, so 99 read in a year 20xx gives 2099.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) / 100 * 100 + 99, read.get(Calendar.YEAR));
		assertEquals(64, read.get(Calendar.DAY_OF_YEAR));
	}

	@Test
	public void nullsAndShortText() {
		assertEquals("", DateConverter.toString(null, PATTERN));
		assertNull(DateConverter.toDate(null, PATTERN));
		assertNull(DateConverter.addDate(null, Calendar.DATE, 1));
		Calendar cal = fixed();
		// A field of 0 leaves the day of the month at 5.
		DateConverter.addDate(cal, 0, 5);
		assertEquals(5, cal.get(Calendar.DATE));
		// fields the text is too short for keep their present value
		Calendar read = DateConverter.toDate("2026-0", PATTERN);
		assertEquals(2026, read.get(Calendar.YEAR));
	}
}
