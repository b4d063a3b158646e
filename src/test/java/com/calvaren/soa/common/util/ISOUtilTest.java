/*
 * Checks several parts of ISOUtil: operating-hour calendar arithmetic, daylight-saving days,
 * interval and window tests around the current time, differences, and the number and text helpers.
 * Operating hours are numbered by the hour they end. Hour 5 runs from 04:00. A short day has 23
 * hours and skips hour 3, and a long day has 25, where hour 25 is the repeated 01:00. Expected
 * dates and zone names assume a default zone on current US Pacific rules. Tests that read the
 * clock compute their expectations from now.
 */
package com.calvaren.soa.common.util;

import static java.util.Calendar.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class ISOUtilTest {

    /**
     * Lets lambdas that throw checked exceptions be passed to refused.
     */
    interface Call { void run() throws Exception; }

    /**
     * Passes only when the call throws an Exception. fail throws an AssertionError, which is an
     * Error, so the catch below never swallows it.
     */
    static void refused(Call call) {
        try {
            call.run();
            fail("refused expected");
        } catch (Exception expected) {
        }
    }

    /** Runs each check 5000 times, on four threads at once, and asserts that it always held. */
    static void holdOnSeveralThreads(List<Callable<Boolean>> checks) throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            List<Future<Boolean>> results = new ArrayList<>();
            for (Callable<Boolean> check : checks) {
                results.add(pool.submit(() -> {
                    boolean same = true;
                    for (int i = 0; i < 5000; i++) {
                        // The &= keeps a single false for good while the loop still makes all 5000
                        // calls. An exception from a check surfaces through get as an
                        // ExecutionException.
                        same &= check.call();
                    }
                    return same;
                }));
            }
            for (Future<Boolean> result : results) {
                assertTrue(result.get());
            }
        } finally {
            // Runs in finally so the pool's threads stop even when an assertion fails.
            pool.shutdown();
        }
    }

    static Calendar at(int year, int month, int day, int hour, int minute) {
        // Months are given here as 1 to 12 and shifted to GregorianCalendar's 0-based months.
        return new GregorianCalendar(year, month - 1, day, hour, minute);
    }

    static final Date REGULAR = at(2026, 6, 15, 0, 0).getTime();
    /**
     * The second Sunday of March 2026, when clocks skip from 02:00 to 03:00.
     */
    static final Date SHORT = at(2026, 3, 8, 0, 0).getTime();
    /**
     * The first Sunday of November 2026, when the 01:00 hour repeats.
     */
    static final Date LONG = at(2026, 11, 1, 0, 0).getTime();

    /** The first (daylight) or second (standard) 01:30 of the long day. */
    static Calendar oneThirty(boolean second) {
        Calendar cal = at(2026, 11, 1, 0, 0);
        // Adding minutes counts elapsed time from midnight. 90 minutes lands on 01:30 PDT, while
        // 150 minutes passes the repeated 01:00 and lands on 01:30 PST.
        cal.add(MINUTE, second ? 150 : 90);
        return cal;
    }

    // Operating hours

    @Test
    public void createCalendarOnRegularShortAndLongDays() throws Exception {
        // Hour 5 starts at 04:00, so minute 30 gives 04:30, and reading the hour back gives 5.
        Calendar cal = ISOUtil.createCalendar(REGULAR, 5, 30);
        assertEquals(at(2026, 6, 15, 4, 30), cal);
        assertEquals(5, ISOUtil.getOperatingHour(cal));

        assertEquals(at(2026, 3, 8, 1, 0), ISOUtil.createCalendar(SHORT, 2));
        // Hour 3 would start at the missing 02:00. So hour 4 starts at 03:00, and the last hour,
        // 24, starts at 23:00.
        assertEquals(at(2026, 3, 8, 3, 0), ISOUtil.createCalendar(SHORT, 4));
        assertEquals(at(2026, 3, 8, 23, 0), ISOUtil.createCalendar(SHORT, 24));

        // Both read 01 on the wall clock but are one hour apart. Only the operating hour and
        // isSecondHE2 tell them apart.
        Calendar first = ISOUtil.createCalendar(LONG, 2);
        Calendar second = ISOUtil.createCalendar(LONG, 25);
        assertEquals(1, first.get(HOUR_OF_DAY));
        assertEquals(1, second.get(HOUR_OF_DAY));
        assertEquals(ISOUtil.HOUR_IN_MILLIS, second.getTimeInMillis() - first.getTimeInMillis());
        assertEquals(2, ISOUtil.getOperatingHour(first));
        assertEquals(25, ISOUtil.getOperatingHour(second));
        assertFalse(ISOUtil.isSecondHE2(first));
        assertTrue(ISOUtil.isSecondHE2(second.getTime()));
        // After the two 01:00 hours, 02:00 is hour 3.
        assertEquals(at(2026, 11, 1, 2, 0), ISOUtil.createCalendar(LONG, 3));
        assertEquals(3, ISOUtil.getOperatingHour(ISOUtil.createCalendar(LONG, 3)));
    }

    @Test
    public void createCalendarRefusesHoursTheDayLacks() {
        // Each call asks for an hour the day lacks or passes null. The short day has no hour 3 or
        // 25, a regular day runs from 1 to 24, and the long day ends at 25.
        refused(() -> ISOUtil.createCalendar(SHORT, 3));
        refused(() -> ISOUtil.createCalendar(SHORT, 25));
        refused(() -> ISOUtil.createCalendar(REGULAR, 25));
        refused(() -> ISOUtil.createCalendar(REGULAR, 0));
        refused(() -> ISOUtil.createCalendar(LONG, 26));
        refused(() -> ISOUtil.createCalendar(null, 1));
        refused(() -> ISOUtil.getOperatingHour(null));
        refused(() -> ISOUtil.isSecondHE2((Calendar) null));
        refused(() -> ISOUtil.isSecondHE2((Date) null));
    }

    @Test
    public void setOperatingHourKeepsTheDay() throws Exception {
        // The date's own 15:45 is dropped. Hour 25 on the long day starts at 01:00 PST, which is
        // 30 minutes before oneThirty(true).
        Calendar cal = ISOUtil.setOperatingHour(at(2026, 11, 1, 15, 45), 25);
        assertEquals(oneThirty(true).getTimeInMillis() - 30 * ISOUtil.MINUTE_IN_MILLIS, cal.getTimeInMillis());
        // A null calendar means today, and hour 1 starts at midnight.
        assertEquals(ISOUtil.getToday(), ISOUtil.setOperatingHour(null, 1));
    }

    @Test
    public void adjustCalendarMovesTheSecondHourOnlyForPDT() throws Exception {
        Calendar second = oneThirty(true);
        // With "PDT", the second 01:30 moves back one hour to the first, daylight 01:30. With
        // "PST", or for a time already in daylight time, the calendar comes back as it was.
        Calendar adjusted = ISOUtil.adjustCalendar(second, "PDT");
        assertEquals(oneThirty(false), adjusted);
        assertTrue(ISOUtil.isInDaylightTime(adjusted));
        assertEquals(second, ISOUtil.adjustCalendar(second, "PST"));
        assertEquals(oneThirty(false), ISOUtil.adjustCalendar(oneThirty(false), "PDT"));
        assertEquals(1, second.get(HOUR_OF_DAY));
        refused(() -> ISOUtil.adjustCalendar(null, "PDT"));
    }

    @Test
    public void clearTimeGivesMidnightAcrossShortAndLongDays() throws Exception {
        // The result is midnight on the short and long days too, even from the second 01:30, which
        // is 150 minutes after midnight.
        assertEquals(at(2026, 6, 15, 0, 0), ISOUtil.clearTime(at(2026, 6, 15, 17, 59)));
        assertEquals(at(2026, 3, 8, 0, 0), ISOUtil.clearTime(at(2026, 3, 8, 10, 20)));
        assertEquals(at(2026, 11, 1, 0, 0), ISOUtil.clearTime(at(2026, 11, 1, 10, 20)));
        assertEquals(at(2026, 11, 1, 0, 0), ISOUtil.clearTime(oneThirty(true)));
        refused(() -> ISOUtil.clearTime(null));
    }

    @Test
    public void operatingHourStartAndEndKeepTheRepeatedHourApart() throws Exception {
        Calendar second = oneThirty(true);
        // The start is the 01:00 PST that opens hour 25, 30 minutes back, not the first 01:00,
        // which opens hour 2.
        Calendar start = ISOUtil.getOperatingHourStart(second);
        assertEquals(second.getTimeInMillis() - 30 * ISOUtil.MINUTE_IN_MILLIS, start.getTimeInMillis());
        assertEquals(25, ISOUtil.getOperatingHour(start));
        // Hour 25 ends at 02:00. An ordinary hour ends at the next full hour, as 04:10 gives
        // 05:00.
        assertEquals(at(2026, 11, 1, 2, 0), ISOUtil.getOperatingHourEnd(second));
        assertEquals(at(2026, 6, 15, 5, 0), ISOUtil.getOperatingHourEnd(at(2026, 6, 15, 4, 10)));
        refused(() -> ISOUtil.getOperatingHourStart(null));
        refused(() -> ISOUtil.getOperatingHourEnd(null));
    }

    // Daylight-saving days and zones

    @Test
    public void shortAndLongDaysBeforeAndFrom2007() {
        // Before 2007, the short day is the first Sunday of April and the long day the last Sunday
        // of October. From 2007 on, they are the second Sunday of March and the first Sunday of
        // November.
        assertEquals(at(2006, 4, 2, 0, 0), ISOUtil.getShortDay(2006));
        assertEquals(at(2005, 4, 3, 0, 0), ISOUtil.getShortDay(2005));
        assertEquals(at(2006, 10, 29, 0, 0), ISOUtil.getLongDay(2006));
        assertEquals(at(2005, 10, 30, 0, 0), ISOUtil.getLongDay(2005));
        assertEquals(at(2026, 3, 8, 0, 0), ISOUtil.getShortDay(2026));
        assertEquals(at(2015, 3, 8, 0, 0), ISOUtil.getShortDay(2015));
        assertEquals(at(2026, 11, 1, 0, 0), ISOUtil.getLongDay(2026));
        assertEquals(at(2027, 11, 7, 0, 0), ISOUtil.getLongDay(2027));
        // The forms without a year use the current year.
        int year = Calendar.getInstance().get(YEAR);
        assertEquals(ISOUtil.getShortDay(year), ISOUtil.getShortDay());
        assertEquals(ISOUtil.getLongDay(year), ISOUtil.getLongDay());
    }

    @Test
    public void dayTestsAndHoursInDay() throws Exception {
        assertTrue(ISOUtil.isShortDay(at(2026, 3, 8, 12, 0)));
        assertFalse(ISOUtil.isShortDay(at(2026, 3, 9, 12, 0)));
        // isShortDay answers false for a null Date, while isLongDay refuses one.
        assertFalse(ISOUtil.isShortDay((Date) null));
        assertTrue(ISOUtil.isLongDay(at(2006, 10, 29, 23, 0).getTime()));
        assertFalse(ISOUtil.isLongDay(at(2006, 11, 5, 12, 0)));
        refused(() -> ISOUtil.isLongDay((Date) null));
        // The short, regular and long days have 23, 24 and 25 hours. A null counts as a 24-hour
        // day.
        assertEquals(23, ISOUtil.getHoursInDay(at(2026, 3, 8, 5, 0)));
        assertEquals(24, ISOUtil.getHoursInDay(at(2026, 6, 15, 5, 0)));
        assertEquals(25, ISOUtil.getHoursInDay(at(2026, 11, 1, 5, 0)));
        assertEquals(24, ISOUtil.getHoursInDay(null));
    }

    @Test
    public void zoneNamesAndChecks() throws Exception {
        Calendar summer = at(2026, 6, 15, 12, 0);
        Calendar winter = at(2026, 12, 15, 12, 0);
        assertTrue(ISOUtil.isInDaylightTime(summer.getTime()));
        assertFalse(ISOUtil.isInDaylightTime(winter));
        // The Calendar form answers false for null, while the Date form throws.
        assertFalse(ISOUtil.isInDaylightTime((Calendar) null));
        refused(() -> ISOUtil.isInDaylightTime((Date) null));
        assertEquals("PDT", ISOUtil.getTimeZoneName(summer));
        assertEquals("PST", ISOUtil.getTimeZoneName(winter.getTime()));
        assertEquals("Pacific Daylight Time", ISOUtil.getTimeZoneName(summer.getTime(), TimeZone.LONG));
        // A null date or calendar gives an empty name.
        assertEquals("", ISOUtil.getTimeZoneName((Date) null));
        assertEquals("", ISOUtil.getTimeZoneName((Calendar) null));
        // The zone name is compared without regard to case, and a null calendar is accepted.
        assertTrue(ISOUtil.validateTimeZone("pdt", summer));
        assertFalse(ISOUtil.validateTimeZone("PST", summer));
        assertTrue(ISOUtil.validateTimeZone("PST", winter));
        assertTrue(ISOUtil.validateTimeZone("PST", null));

        Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        gmt.setTimeInMillis(summer.getTimeInMillis());
        // The result holds the same instant in the default zone, so 19:00 GMT reads 12:00 PDT. The
        // GMT calendar passed in keeps its own zone and hour.
        Calendar normal = ISOUtil.normalizeTimeZone(gmt);
        assertEquals(TimeZone.getDefault(), normal.getTimeZone());
        assertEquals(summer.getTimeInMillis(), normal.getTimeInMillis());
        assertEquals(12, normal.get(HOUR_OF_DAY));
        assertEquals(19, gmt.get(HOUR_OF_DAY));
    }

    // Intervals

    @Test
    public void intervalsOfAGivenTime() throws Exception {
        Calendar cal = at(2026, 6, 15, 10, 17);
        cal.set(SECOND, 42);
        cal.set(MILLISECOND, 500);
        // At 10:17:42.500, the 5-minute interval starts at 10:15 and ends at 10:20, with seconds
        // and milliseconds cleared. With 15 minutes it ends at 10:30. The argument keeps its 42
        // seconds.
        assertEquals(at(2026, 6, 15, 10, 15), ISOUtil.getOperatingIntervalStart(cal, 5));
        assertEquals(at(2026, 6, 15, 10, 20), ISOUtil.getOperatingIntervalEnd(cal, 5));
        assertEquals(at(2026, 6, 15, 10, 30), ISOUtil.getOperatingIntervalEnd(cal, 15));
        assertEquals(42, cal.get(SECOND));
        refused(() -> ISOUtil.getOperatingIntervalStart(null, 5));
        refused(() -> ISOUtil.getOperatingIntervalEnd(null, 5));

        // 10:15:00 is a 5-minute boundary and 10:17 is not. cal is not even a 1-minute boundary
        // because of its 42 seconds. A null Calendar gives false, while a null Date throws.
        assertTrue(ISOUtil.isInterval(at(2026, 6, 15, 10, 15), 5));
        assertFalse(ISOUtil.isInterval(at(2026, 6, 15, 10, 17).getTime(), 5));
        assertFalse(ISOUtil.isInterval(cal, 1));
        assertFalse(ISOUtil.isInterval((Calendar) null, 5));
        refused(() -> ISOUtil.isInterval((Date) null, 5));
    }

    @Test
    public void currentAndNextIntervalsHoursAndDays() {
        Calendar now = Calendar.getInstance();
        // The current interval holds now and is 5 minutes long, and the next one starts where it
        // ends.
        Calendar start = ISOUtil.getCurrentOperatingIntervalStart(5);
        Calendar end = ISOUtil.getCurrentOperatingIntervalEnd(5);
        assertTrue(ISOUtil.isInterval(start, 5));
        assertFalse(start.after(now));
        assertEquals(5 * ISOUtil.MINUTE_IN_MILLIS, end.getTimeInMillis() - start.getTimeInMillis());
        assertEquals(end, ISOUtil.getNextOperatingIntervalStart(5));
        end.add(MINUTE, 5);
        assertEquals(end, ISOUtil.getNextOperatingIntervalEnd(5));

        // The current hour starts on a 60-minute boundary, in the hour that now reads.
        Calendar hour = ISOUtil.getCurrentOperatingHourStart();
        assertTrue(ISOUtil.isInterval(hour, 60));
        assertEquals(now.get(HOUR_OF_DAY), hour.get(HOUR_OF_DAY));
        hour.add(HOUR_OF_DAY, 1);
        assertEquals(hour, ISOUtil.getCurrentOperatingHourEnd());
        assertEquals(hour, ISOUtil.getNextOperatingHourStart());
        hour.add(HOUR_OF_DAY, 1);
        assertEquals(hour, ISOUtil.getNextOperatingHourEnd());

        // getToday is today's midnight. The next operating day runs from tomorrow's midnight to
        // the midnight after it.
        Calendar day = ISOUtil.getToday();
        day.add(DAY_OF_MONTH, 1);
        assertEquals(day, ISOUtil.getNextOperatingDayStart());
        day.add(DAY_OF_MONTH, 1);
        assertEquals(day, ISOUtil.getNextOperatingDayEnd());
        assertEquals(0, day.get(HOUR_OF_DAY));
    }

    // Windows around now (interval 5 minutes, editable past 15 minutes, horizon 2 hours)

    static Calendar fromNow(int field, int amount) {
        // Offsets the current time in the default zone.
        Calendar cal = Calendar.getInstance();
        cal.add(field, amount);
        return cal;
    }

    @Test
    public void windowsAroundNow() throws Exception {
        // isPast covers any earlier time, while isInPast and isInEditablePast split it. A day back
        // lies beyond the 15-minute editable window, so it is in the past but not editable.
        Calendar yesterday = fromNow(DAY_OF_MONTH, -1);
        assertTrue(ISOUtil.isPast(yesterday, 15, 5));
        assertTrue(ISOUtil.isInPast(yesterday.getTime(), 15, 5));
        assertFalse(ISOUtil.isInEditablePast(yesterday, 15, 5));

        // One interval back lies inside the editable window. It is past and editable, but not in
        // the past beyond the window, and not current.
        Calendar editable = ISOUtil.getCurrentOperatingIntervalStart(5);
        editable.add(MINUTE, -5);
        assertTrue(ISOUtil.isPast(editable.getTime(), 15, 5));
        assertTrue(ISOUtil.isInEditablePast(editable.getTime(), 15, 5));
        assertFalse(ISOUtil.isInPast(editable, 15, 5));
        assertFalse(ISOUtil.isInCurrentInterval(editable, 5));

        // The current interval is neither past nor editable.
        Calendar current = ISOUtil.getCurrentOperatingIntervalStart(5);
        assertTrue(ISOUtil.isInCurrentInterval(current.getTime(), 5));
        assertFalse(ISOUtil.isPast(current, 15, 5));
        assertFalse(ISOUtil.isInEditablePast(current, 15, 5));

        // Thirty minutes ahead is inside the 2-hour horizon. isFuture is true, but isInFuture
        // holds only beyond the horizon, as it does for tomorrow below.
        Calendar soon = fromNow(MINUTE, 30);
        assertTrue(ISOUtil.isInRtmaHorizon(soon.getTime(), 2));
        assertTrue(ISOUtil.isFuture(soon, 2));
        assertFalse(ISOUtil.isInFuture(soon, 2));
        assertFalse(ISOUtil.isPast(soon, 15, 5));

        Calendar tomorrow = fromNow(DAY_OF_MONTH, 1);
        assertTrue(ISOUtil.isInFuture(tomorrow.getTime(), 2));
        assertTrue(ISOUtil.isFuture(tomorrow.getTime(), 2));
        assertFalse(ISOUtil.isInRtmaHorizon(tomorrow, 2));
        assertFalse(ISOUtil.isInFuture(yesterday, 2));

        // The Calendar forms answer false for null.
        assertFalse(ISOUtil.isPast((Calendar) null, 15, 5));
        assertFalse(ISOUtil.isFuture((Calendar) null, 2));
        assertFalse(ISOUtil.isInCurrentInterval((Calendar) null, 5));
    }

    @Test
    public void rtmaHorizonAfterTheClockWentForwardToday() {
        // A zone whose clock went forward at 01:00 today, and where it is now 13:30.
        long now = System.currentTimeMillis();
        // Chooses the raw offset so that local standard time is now 12:30, that is, (now mod day)
        // + raw equals 12.5 hours. For example, at 20:00 GMT, raw is -7.5 hours.
        int raw = (int) (12 * ISOUtil.HOUR_IN_MILLIS + 30 * ISOUtil.MINUTE_IN_MILLIS - now % ISOUtil.DAY_IN_MILLIS);
        Calendar today = new GregorianCalendar(new SimpleTimeZone(raw, "raw"));
        today.setTimeInMillis(now);
        // Read in the raw zone, so the month and day are the local ones on which the daylight rule
        // starts.
        int month = today.get(MONTH);
        TimeZone before = TimeZone.getDefault();
        // Daylight time starts today at 01:00 and ends on the first day of the month six months
        // later. So now reads 13:30, and today is an hour short.
        TimeZone.setDefault(new SimpleTimeZone(raw, "forward", month, today.get(DAY_OF_MONTH), 0,
            ISOUtil.HOUR_IN_MILLIS, (month + 6) % 12, 1, 0, ISOUtil.HOUR_IN_MILLIS));
        try {
            // 13:30 plus one hour gives 14:30, which is inside a 2-hour horizon. Another hour
            // gives 15:30, which falls outside.
            Calendar halfPast = Calendar.getInstance();
            halfPast.set(MINUTE, 30);
            halfPast.add(HOUR_OF_DAY, 1);
            assertTrue(ISOUtil.isInRtmaHorizon(halfPast, 2));
            halfPast.add(HOUR_OF_DAY, 1);
            assertFalse(ISOUtil.isInRtmaHorizon(halfPast, 2));
        } finally {
            // Restores the default so the other tests keep the zone their expectations assume.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void editablePastOfAStartAndEnd() throws Exception {
        // start is one interval before the current one, and the end is the current interval's
        // start, so the span lies in the editable window.
        Calendar intervalStart = ISOUtil.getCurrentOperatingIntervalStart(5);
        Calendar start = (Calendar) intervalStart.clone();
        start.add(MINUTE, -5);
        assertTrue(ISOUtil.isInEditablePast(start, intervalStart, 15, 5));
        assertTrue(ISOUtil.isInEditablePast(start.getTime(), intervalStart.getTime(), 15, 5));
        // The Calendar form takes a null end, while the Date form refuses one.
        assertTrue(ISOUtil.isInEditablePast(start, null, 15, 5));
        // Each of these gives false: an end an hour ahead, an end an hour back before the start,
        // and a start tomorrow.
        assertFalse(ISOUtil.isInEditablePast(start, fromNow(HOUR_OF_DAY, 1), 15, 5));
        assertFalse(ISOUtil.isInEditablePast(start, fromNow(HOUR_OF_DAY, -1), 15, 5));
        assertFalse(ISOUtil.isInEditablePast(fromNow(DAY_OF_MONTH, 1), intervalStart, 15, 5));
        // A null start gives false.
        assertFalse(ISOUtil.isInEditablePast(null, intervalStart, 15, 5));
    }

    @Test
    public void dateFormsOfTheWindowsRefuseNull() {
        // Each Date form throws on null, where the matching Calendar forms answer false.
        refused(() -> ISOUtil.isPast((Date) null, 15, 5));
        refused(() -> ISOUtil.isInPast((Date) null, 15, 5));
        refused(() -> ISOUtil.isInEditablePast((Date) null, 15, 5));
        refused(() -> ISOUtil.isInEditablePast(new Date(), null, 15, 5));
        refused(() -> ISOUtil.isInCurrentInterval((Date) null, 5));
        refused(() -> ISOUtil.isInRtmaHorizon((Date) null, 2));
        refused(() -> ISOUtil.isInFuture((Date) null, 2));
        refused(() -> ISOUtil.isFuture((Date) null, 2));
    }

    // Differences

    @Test
    public void differencesInEitherOrderAndWithNulls() {
        Calendar shortDay = at(2026, 3, 8, 0, 0), nextDay = at(2026, 3, 9, 0, 0);
        // Whole days are counted from elapsed time and cut down, in either order. The 23-hour
        // short day is 0 days and the 25-hour long day is 1.
        assertEquals(0, ISOUtil.getDiffInDays(shortDay, nextDay));
        assertEquals(23, ISOUtil.getDiffInHours(nextDay, shortDay));
        assertEquals(1, ISOUtil.getDiffInDays(at(2026, 11, 2, 0, 0), at(2026, 11, 1, 0, 0)));
        assertEquals(25, ISOUtil.getDiffInHours(at(2026, 11, 1, 0, 0), at(2026, 11, 2, 0, 0)));
        Calendar later = at(2026, 6, 15, 10, 17);
        later.set(SECOND, 30);
        // 10:17:30 minus 09:00 is 77.5 minutes, cut to 77. In seconds it is 77 × 60 + 30 = 4650.
        assertEquals(77, ISOUtil.getDiffInMinutes(later, at(2026, 6, 15, 9, 0)));
        assertEquals(4650, ISOUtil.getDiffInSeconds(at(2026, 6, 15, 9, 0), later));

        Calendar epochDay = Calendar.getInstance();
        // This is three days and five hours after the epoch. A null side counts as time zero,
        // giving 3 days, 77 hours, 4620 minutes and 277200 seconds. Two nulls give 0.
        epochDay.setTimeInMillis(3L * ISOUtil.DAY_IN_MILLIS + 5 * ISOUtil.HOUR_IN_MILLIS);
        assertEquals(3, ISOUtil.getDiffInDays(null, epochDay));
        assertEquals(77, ISOUtil.getDiffInHours(epochDay, null));
        assertEquals(77 * 60, ISOUtil.getDiffInMinutes(null, epochDay));
        assertEquals(77 * 3600, ISOUtil.getDiffInSeconds(epochDay, null));
        assertEquals(0, ISOUtil.getDiffInDays(null, null));
        assertEquals(0, ISOUtil.getDiffInHours(null, null));
        assertEquals(0, ISOUtil.getDiffInMinutes(null, null));
        assertEquals(0, ISOUtil.getDiffInSeconds(null, null));
    }

    // Numbers

    @Test
    public void diffCompareAndTruncatedArithmetic() {
        // NaN matches only NaN, and an infinity matches only the same infinity.
        assertTrue(ISOUtil.diffCompare(Double.NaN, Double.NaN));
        assertFalse(ISOUtil.diffCompare(Double.NaN, 1.0));
        assertTrue(ISOUtil.diffCompare(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
        assertTrue(ISOUtil.diffCompare(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY));
        assertFalse(ISOUtil.diffCompare(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY));
        assertFalse(ISOUtil.diffCompare(1.0, Double.POSITIVE_INFINITY));
        // Under the default tolerance, a gap of 0.0005 passes and 0.002 fails. With a tolerance of
        // 1.0, a gap of 0.5 passes and a gap of exactly 1.0 fails.
        assertTrue(ISOUtil.diffCompare(1.0005, 1.0));
        assertFalse(ISOUtil.diffCompare(1.0, 1.002));
        assertTrue(ISOUtil.diffCompare(1.0, 1.5, 1.0));
        assertFalse(ISOUtil.diffCompare(1.0, 2.0, 1.0));

        // A delta of 0 demands exact values. These match cutting each operand to four decimals
        // first: 1.2345 + 2.0000 = 3.2345, 5.0000 - 1.0000 = 4.0, and 1.0 - 2.1111 = -1.1111.
        assertEquals(3.2345, ISOUtil.doubleAdd(1.23456, 2.00009), 0.0);
        assertEquals(4.0, ISOUtil.doubleSubtract(5.00009, 1.00001), 0.0);
        assertEquals(-1.1111, ISOUtil.doubleSubtract(1.0, 2.11119), 0.0);
    }

    // Values and text

    @Test
    public void hasValueForEachType() {
        // To pass, an array, collection, map or trimmed text must be non-empty, and a number must
        // be above zero, so -1 and 0 fail. The byte array {0} passes on its length, and
        // Boolean.FALSE passes.
        assertFalse(ISOUtil.hasValue((Object) null));
        assertFalse(ISOUtil.hasValue(new byte[0]));
        assertTrue(ISOUtil.hasValue(new byte[] {0}));
        assertFalse(ISOUtil.hasValue((byte[]) null));
        assertFalse(ISOUtil.hasValue(BigDecimal.ZERO));
        assertTrue(ISOUtil.hasValue(new BigDecimal("0.5")));
        assertFalse(ISOUtil.hasValue(new ArrayList<Object>()));
        assertTrue(ISOUtil.hasValue(Collections.singletonList(1)));
        assertFalse(ISOUtil.hasValue(Double.valueOf(-1)));
        assertTrue(ISOUtil.hasValue(Double.valueOf(0.1)));
        assertFalse(ISOUtil.hasValue(Float.valueOf(0)));
        assertTrue(ISOUtil.hasValue(Float.valueOf(2)));
        assertFalse(ISOUtil.hasValue(Integer.valueOf(0)));
        assertTrue(ISOUtil.hasValue(Integer.valueOf(3)));
        assertFalse(ISOUtil.hasValue(Long.valueOf(-4)));
        assertTrue(ISOUtil.hasValue(Long.valueOf(4)));
        assertFalse(ISOUtil.hasValue(Collections.emptyMap()));
        assertTrue(ISOUtil.hasValue(Collections.singletonMap("k", "v")));
        assertFalse(ISOUtil.hasValue(Short.valueOf((short) 0)));
        assertTrue(ISOUtil.hasValue(Short.valueOf((short) 5)));
        assertFalse(ISOUtil.hasValue(" \t"));
        assertTrue(ISOUtil.hasValue(" x "));
        assertFalse(ISOUtil.hasValue(new StringBuffer("  ")));
        assertTrue(ISOUtil.hasValue(new StringBuffer("y")));
        assertTrue(ISOUtil.hasValue(Boolean.FALSE));
    }

    @Test
    public void validationAndText() throws Exception {
        // A length of 5 passes a limit of 5 and fails a limit of 4, and null passes 0.
        // validateRange includes both bounds, so 10 and 20 pass while 9 and 21 fail.
        assertTrue(ISOUtil.validateLength(null, 0));
        assertTrue(ISOUtil.validateLength("Hello", 5));
        assertFalse(ISOUtil.validateLength("Hello", 4));
        assertTrue(ISOUtil.validateRange(10, 10, 20));
        assertTrue(ISOUtil.validateRange(20, 10, 20));
        assertFalse(ISOUtil.validateRange(21, 10, 20));
        assertFalse(ISOUtil.validateRange(9, 10, 20));
        assertFalse(ISOUtil.validateValue(" "));
        assertTrue(ISOUtil.validateValue("v"));

        // Only the digits are kept and read as one number, so signs, points and separators vanish.
        // "-1.5" gives 15 and "HE 20-26" gives 2026. Text with no digits, or null, gives 0.
        assertEquals(15, ISOUtil.extractNumbers("-1.5"));
        assertEquals(2026, ISOUtil.extractNumbers("HE 20-26"));
        assertEquals(0, ISOUtil.extractNumbers("none"));
        assertEquals(0, ISOUtil.extractNumbers(null));

        // Matches are replaced left to right without overlap, so "aaa" becomes "b" + "a". A null
        // replacement deletes the matches. A null or empty pattern leaves the text alone, and null
        // text comes back null.
        assertEquals("ba", ISOUtil.replaceString("aaa", "aa", "b"));
        assertEquals("a-b-c", ISOUtil.replaceString("a, b, c", ", ", "-"));
        assertEquals("abc", ISOUtil.replaceString("a.b.c", ".", null));
        assertEquals("a.b", ISOUtil.replaceString("a.b", null, "x"));
        assertEquals("a.b", ISOUtil.replaceString("a.b", "", "x"));
        assertNull(ISOUtil.replaceString(null, "a", "b"));

        // The number is padded to the width, and a wider number is kept whole.
        assertEquals("00042", ISOUtil.zeroPad(42, 5));
        assertEquals("12345", ISOUtil.zeroPad(12345, 3));
    }

    @Test
    public void formatCalendarAndGetCalFromStringReadEachOther() throws Exception {
        // The format keeps only the year, short month name and day, so reading it back gives
        // midnight of that date.
        String text = ISOUtil.formatCalendar(at(2026, 3, 8, 13, 45));
        assertEquals("2026-Mar-08", text);
        assertEquals(at(2026, 3, 8, 0, 0).getTime(), ISOUtil.getCalFromString(text).getTime());
        refused(() -> ISOUtil.formatCalendar(null));
        refused(() -> ISOUtil.getCalFromString(null));
        // Text in another layout is refused.
        refused(() -> ISOUtil.getCalFromString("08/03/2026"));

        List<Callable<Boolean>> checks = new ArrayList<>();
        for (int day = 1; day <= 8; day++) {
            // Eight dates, from January 1 to August 8, are each formatted and parsed 5000 times on
            // four threads to check for stable results.
            Calendar cal = at(2026, day, day, 0, 0);
            String expected = ISOUtil.formatCalendar(cal);
            checks.add(() -> expected.equals(ISOUtil.formatCalendar(cal))
                && cal.getTime().equals(ISOUtil.getCalFromString(expected).getTime()));
        }
        holdOnSeveralThreads(checks);

        Date date = at(2026, 6, 15, 4, 5).getTime();
        // dateToCal keeps the instant, and null comes back null.
        assertEquals(date, ISOUtil.dateToCal(date).getTime());
        assertNull(ISOUtil.dateToCal(null));
    }
}
