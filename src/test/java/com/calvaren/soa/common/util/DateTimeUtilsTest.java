/*
 * Checks DateTimeUtils in several ways: uptime text, round trips between Calendar and text in the
 * default, file and ISO formats, the padding helpers, and stable ISO printing and parsing when
 * many threads run at once. The expected ISO offsets and hours assume a default zone that is seven
 * hours behind GMT in mid-June.
 */
package com.calvaren.soa.common.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;

public class DateTimeUtilsTest {

    /**
     * A fixed local time with 250 milliseconds, so the ISO output has a nonzero millisecond part.
     */
    static Calendar morning() {
        Calendar cal = new GregorianCalendar(2026, Calendar.JUNE, 15, 10, 5, 30);
        cal.set(Calendar.MILLISECOND, 250);
        return cal;
    }

    @Test
    public void upTimeText() {
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, which is one of each unit. Each
        // nonzero unit gets its own line.
        assertEquals("1 Day(s)\n1 Hour(s)\n1 Minute(s)\n1 Second(s)\n", DateTimeUtils.getUpTime(90061000L));
        // 7205999 ms is 7200000 + 5999, giving two hours and five whole seconds. The zero minutes
        // get no line, and the leftover 999 ms are dropped, just as 999 ms alone gives empty text.
        assertEquals("2 Hour(s)\n5 Second(s)\n", DateTimeUtils.getUpTime(7205999L));
        assertEquals("", DateTimeUtils.getUpTime(999L));
    }

    @Test
    public void calendarAndTextReadEachOther() throws Exception {
        Calendar cal = morning();
        // The default text stops at seconds, so the millisecond must be zero for the parsed value
        // to equal the original.
        cal.set(Calendar.MILLISECOND, 0);
        String text = DateTimeUtils.calendarToString(cal);
        assertEquals("06/15/2026 10:05:30", text);
        assertEquals(cal.getTime(), DateTimeUtils.strToCalendar(text).getTime());
        assertEquals("06/15/2026 10:05:30", DateTimeUtils.calendarToString(cal, ""));
        cal.set(Calendar.HOUR_OF_DAY, 15);
        // Hour 15 shows that the pattern prints a 24-hour clock.
        assertEquals("06/15/2026 15:05:30", DateTimeUtils.calendarToString(cal));
        assertEquals(cal.getTime(), DateTimeUtils.strToCalendar("06/15/2026 15:05:30").getTime());
        cal.set(Calendar.HOUR_OF_DAY, 10);
        String file = DateTimeUtils.calendarToString(cal, DateTimeUtils.FILE_DATE_FORMAT);
        assertEquals("20260615100530", file);
        assertEquals(cal.getTime(), DateTimeUtils.strToCalendar(file, DateTimeUtils.FILE_DATE_FORMAT).getTime());
        // A null pattern falls back to the default format when parsing.
        assertEquals(cal.getTime(), DateTimeUtils.strToCalendar(text, null).getTime());
        try {
            DateTimeUtils.calendarToString(null);
            fail();
        } catch (NullPointerException expected) {
        }
        try {
            DateTimeUtils.strToCalendar(null);
            fail();
        } catch (NullPointerException expected) {
        }
        // Text in another layout is refused with ParseException.
        try {
            DateTimeUtils.strToCalendar("2026-06-15");
            fail();
        } catch (java.text.ParseException expected) {
        }
    }

    @Test
    public void isoDates() throws Exception {
        Calendar cal = morning();
        String iso = DateTimeUtils.printISODate(cal);
        // Printing writes the offset with a colon, while parsing takes it without one. The -0700
        // and +0000 forms name the same instant.
        assertEquals("2026-06-15T10:05:30.250-07:00", iso);
        assertEquals(cal.getTime(), DateTimeUtils.parseISODate("2026-06-15T10:05:30.250-0700").getTime());
        assertEquals(cal.getTime(), DateTimeUtils.parseISODate("2026-06-15T17:05:30.250+0000").getTime());
        assertEquals("2026-06-15T17:05:30.250+00:00", DateTimeUtils.printISODateGMT(cal));

        Calendar gmt = DateTimeUtils.dateToGMTDate(cal);
        // The result of this call is discarded. Because it runs between making gmt and checking
        // it, the asserts that follow also show that gmt is unaffected by another call.
        DateTimeUtils.printISODateGMT(new GregorianCalendar(2020, Calendar.JANUARY, 1));
        assertEquals(cal.getTime(), gmt.getTime());
        // The instant is the same, but read in GMT the hour is 17, which is 10 + 7.
        assertEquals(17, gmt.get(Calendar.HOUR_OF_DAY));
        gmt = DateTimeUtils.strToGMTDate("2026-06-15T10:05:30.250-0700");
        assertEquals(cal.getTime(), gmt.getTime());
        assertEquals("GMT", gmt.getTimeZone().getID());
        // The argument still reads hour 10, so the conversion left it unchanged.
        assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void isoDatesFromSeveralThreads() throws Exception {
        List<Callable<Boolean>> checks = new ArrayList<>();
        for (int day = 1; day <= 8; day++) {
            Calendar cal = new GregorianCalendar(2026, Calendar.JANUARY, day, day, day);
            String iso = DateTimeUtils.printISODate(cal);
            // Removes the colon from the printed offset to get the form parseISODate reads. An
            // ending "-hh:mm" loses its last three characters and gets its last two back, giving
            // "-hhmm".
            String parsable = iso.substring(0, iso.length() - 3) + iso.substring(iso.length() - 2);
            checks.add(() -> iso.equals(DateTimeUtils.printISODate(cal))
                && cal.getTime().equals(DateTimeUtils.parseISODate(parsable).getTime()));
        }
        // Each check prints and parses one fixed calendar 5000 times on four threads. Any mismatch
        // fails the test, which would show that formatter state is shared.
        ISOUtilTest.holdOnSeveralThreads(checks);
    }

    @Test
    public void padding() {
        assertEquals("09", DateTimeUtils.twoDigit(9));
        // Numbers wider than the pad come back whole, not cut.
        assertEquals("123", DateTimeUtils.twoDigit(123));
        assertEquals("005", DateTimeUtils.threeDigit(5));
        assertEquals("042", DateTimeUtils.threeDigit(42));
        assertEquals("100", DateTimeUtils.threeDigit(100));
        assertEquals("0007", DateTimeUtils.fourDigit(7));
        assertEquals("0070", DateTimeUtils.fourDigit(70));
        assertEquals("0700", DateTimeUtils.fourDigit(700));
        assertEquals("12345", DateTimeUtils.fourDigit(12345));
        assertEquals("00042", DateTimeUtils.fiveDigit(42));
        assertEquals("00007", DateTimeUtils.fiveDigit(7));
        assertEquals("00420", DateTimeUtils.fiveDigit(420));
        assertEquals("04200", DateTimeUtils.fiveDigit(4200));
        assertEquals("123456", DateTimeUtils.fiveDigit(123456));
    }
}
