/*
 * Checks DateUtil formatting by type code, parsing of date, time and date-time text, and the
 * fallbacks for bad or null input. It also checks the age, day-span, weekday and
 * seconds-to-duration helpers, using fixed dates so the results are predictable.
 */
package com.yy.util;

import static org.junit.Assert.*;

import com.yy.util.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void formatsInSevenTypes() {
		Calendar c = DateUtil.getCalendar("2008-08-08 20:08:09.888");
		// Type codes 0 to 6 run from the full timestamp with milliseconds down to "MM-dd HH:mm".
		String[] expected = {"2008-08-08 20:08:09.888", "2008-08-08 20:08:09", "2008-08-08", "08-08", "20:08:09", "20:08", "08-08 20:08"};
		for (int type = 0; type < expected.length; type++) {
			assertEquals(expected[type], DateUtil.format(c, type));
		}
		// get(1) formats the current time with type 1, so only its shape is checked.
		assertTrue(DateUtil.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Missing time parts default to zero.
		assertEquals("2008-08-08 00:00:00.000", DateUtil.format(DateUtil.getCalendar("2008-08-08"), 0));
		assertEquals("2008-08-08 20:08:09.000", DateUtil.format(DateUtil.getCalendar("2008-08-08 20:08:09"), 0));
		// The string form expects a full date-time; a date-only string gives this fixed message
		// instead of a formatted value.
		assertEquals("Please input a right dateTime!", DateUtil.format("2008-08-08", 1));
	}

	@Test
	public void parsesDatesTimesAndBadText() {
		// parse accepts a date-time, a date only, or a time only.
		assertEquals("2008-08-08 20:08:09", DateUtil.format(DateUtil.parse("2008-08-08 20:08:09"), 1));
		assertEquals("2008-08-08", DateUtil.format(DateUtil.parse("2008-08-08"), 2));
		assertEquals("20:08:09", DateUtil.format(DateUtil.parse("20:08:09"), 4));
		// Text that does not parse, even partly, gives null.
		assertNull(DateUtil.parse("not a date"));
		assertNull(DateUtil.parse("2008-xx-08"));
		assertNull(DateUtil.parseDatetime((Object) null));
		// A number is taken as epoch milliseconds.
		assertEquals(new Date(1000L), DateUtil.parseDatetime((Object) 1000L));
	}

	@Test
	public void countsAgeDaysWeekdaysAndSeconds() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The age is the current year minus the birth year, so it is computed from today rather
		// than fixed.
		assertEquals(year - 1990, DateUtil.calculateAge(1990));
		// From 2021-01-01 to 2022-01-02 is one year plus one day; under a year, only days are
		// shown.
		assertEquals("1年零1天", DateUtil.calculateDay(DateUtil.parse("2021-01-01"), DateUtil.parse("2022-01-02")));
		assertEquals("30天", DateUtil.calculateDay(DateUtil.parse("2021-01-01"), DateUtil.parse("2021-01-31")));
		// The first argument is the day being named: MONDAY gives 星期一 and SUNDAY gives 星期日, with
		// the same second argument.
		assertEquals("星期一", DateUtil.week(Calendar.MONDAY, Calendar.MONDAY));
		assertEquals("星期日", DateUtil.week(Calendar.SUNDAY, Calendar.MONDAY));
		// 90061 = 86400 + 3600 + 60 + 1, so one each of day, hour, minute and second.
		assertEquals("1天1时1分1秒", DateUtil.format(90061));
		assertEquals("0秒", DateUtil.format(0));
	}
}
